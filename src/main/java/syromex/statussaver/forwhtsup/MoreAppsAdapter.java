/*
 * Grid adapter that pairs a list of titles with a list of image names by position. getCount and
 * getItem come from the titles, while getView loads the image name at the same index from a fixed
 * base URL into a recycled cell. imageNames therefore needs at least as many entries as titles.
 */
package syromex.statussaver.forwhtsup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MoreAppsAdapter extends BaseAdapter {

    public static class ViewHolder {
        public ImageView imageView;
    }
    private ArrayList<String> imageNames;
    private ArrayList<String> titles;
    private Activity activity;

    public MoreAppsAdapter(Activity act, ArrayList<String> titles, ArrayList<String> imageNames) {
        this.titles = titles;
        this.imageNames = imageNames;
        this.activity = act;
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids don't tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewHolder holder;

        // A new cell is inflated and its ImageView cached in a ViewHolder tag only when no
        // recycled view is passed in; otherwise the holder is read back from the tag and
        // findViewById is skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.moreapps_single_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(activity)
                .load("http://moreapps.example/More_Apps/" + (imageNames.get(position)))
                .into(holder.imageView);
        return convertView;
    }
}
