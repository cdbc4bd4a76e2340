/*
 * Serializable list of ads; the getter returns the stored list itself, which is null until filled.
 */
package com.tortemex.news2.plutus.core.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ads of an ad slot.
 */
public class PlutusBean implements Serializable {
    public static final long serialVersionUID = -8717141579226650283L;
    public List<AdMaterial> adMaterials;

    public List<AdMaterial> getAdMaterials() {
        return adMaterials;
    }
}
