package com.tortemex.news2;

import java.io.Serializable;

/**
 * The answer of a request that removes a collected article.
 */
public class DeleteCollectionResultBean implements Serializable {
    public static final long serialVersionUID = -383882870483001549L;
}
