/*
 * Shows the promoted-app list kept in the static AppDetail lists as a grid of tiles. Each tile
 * shows a name from Appname and an icon from Appicon, loaded with Glide, and a tap opens a store
 * page for the package in Applink. All three lists are read at the same position, while the count
 * comes from Applink alone, so the lists must stay in step. The stored Context serves both Glide
 * and the tap's startActivity.
 */
package fennolin.playsmatly.folderapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class AdDataAdapter extends RecyclerView.Adapter<AdDataAdapter.ViewHolder> {

    /**
     * Set only by the one-argument constructor; binding and taps both need it.
     */
    private Context context;

    /**
     * Leaves context null, so a tile cannot be bound until a context is supplied, and only the
     * other constructor does that.
     */
    public AdDataAdapter() {

    }

    public AdDataAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aditem, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The position indexes Appname and Appicon as well as Applink, so those lists need at
        // least getItemCount() entries.
        holder.appName.setText(AppDetail.Appname.get(position).toString());
        // Selecting the TextView lets it scroll long names, provided its layout uses marquee
        // ellipsizing.
        holder.appName.setSelected(true);
        Glide.with(context).load(AppDetail.Appicon.get(position)).into(holder.appIcon);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is read when the tile is tapped, not when it is bound.
                String packageName = AppDetail.Applink.get(position);
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Applink alone sets the tile count.
        return AppDetail.Applink.size();
    }

    /**
     * Caches the three child views so each rebind skips findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView appName;
        private ImageView appIcon;
        RelativeLayout relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            appName = (TextView) itemView.findViewById(R.id.appName1);
            appIcon = (ImageView) itemView.findViewById(R.id.appIcon1);
            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.rel);

        }
    }

}
