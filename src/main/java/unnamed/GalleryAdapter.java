/*
 * Shows a fixed array of bitmaps in an adapter-backed view, one gallery_item row per bitmap;
 * getItem and getItemId both return the position, so callers index the array themselves.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ifext.newvideo.R;

public class GalleryAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Bitmap[] bitmaps;
    public Context context;

    public GalleryAdapter(Context context, Bitmap[] bitmaps) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        // The array must be non-null; its length is the item count and bounds the positions passed
        // to getView.
        return bitmaps.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a null convertView inflates a new gallery_item
        // layout, without attaching it to parent.
        if(convertView == null){
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.gallery_item,null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(com.networkbench.R.id.image);
        imageView.setImageBitmap(bitmaps[position]);
        return convertView;
    }
}
