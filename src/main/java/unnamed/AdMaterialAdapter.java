/*
 * Keeps a list of ad materials and, as a list adapter, gives each one a cell that is an image view
 * loading the material's image url with Glide, center-cropped. setItems and getItems pass straight
 * through to setMaterials and getMaterials.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad header of a channel (IfengPlaceholderView): one cell per ad material, showing its image.
 */
public class AdMaterialAdapter extends BaseFinanceAdapter {

    public final Context context;
    public final String channelId;
    public List<AdMaterial> materials = new ArrayList<>();

    public AdMaterialAdapter(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setMaterials(List<AdMaterial> materials) {
        // A null list becomes an empty one, so getCount returns 0 rather than failing; any other
        // list is kept as given, so later changes to it show in the adapter.
        this.materials = materials == null ? new ArrayList<>() : materials;
    }

    public List<AdMaterial> getMaterials() {
        return materials;
    }

    public void setItems(List<AdMaterial> items) {
        setMaterials(items);
    }

    public List<AdMaterial> getItems() {
        return getMaterials();
    }

    @Override
    public int getCount() {
        return materials.size();
    }

    @Override
    public Object getItem(int position) {
        return materials.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is an ImageView; any other view is dropped for a
        // new one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(materials.get(position).getImageURL()).into(image);
        return image;
    }
}
