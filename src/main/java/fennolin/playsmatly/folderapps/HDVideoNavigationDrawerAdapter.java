/*
 * Binds the drawer's item list to rows of hd_navigation_drawer_row, setting each row's text, left
 * icon and selected state. The host supplies callbacks through setNavigationDrawerCallbacks; a tap
 * on a row calls onNavigationDrawerItemSelected with that row's position, and selectPosition
 * rebinds the old and new rows so that only the chosen one is marked selected.
 */
package fennolin.playsmatly.folderapps;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the navigation drawer, each with its word and icon. A tapped row reports its position
 * to the callbacks; selectPosition marks the chosen row.
 */
public class HDVideoNavigationDrawerAdapter extends RecyclerView.Adapter<HDVideoNavigationDrawerAdapter.ViewHolder> {

    private List<HDVideoNavigationItem> hdData;
    private NavigationDrawerCallbacks hdNavigationDrawerCallbacks;
    /**
     * Starts at 0, so the first row shows as selected until selectPosition is called.
     */
    private int hdSelectedPosition;

    public HDVideoNavigationDrawerAdapter(List<HDVideoNavigationItem> data) {
        hdData = data;
    }

    public void setNavigationDrawerCallbacks(NavigationDrawerCallbacks navigationDrawerCallbacks) {
        hdNavigationDrawerCallbacks = navigationDrawerCallbacks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hd_navigation_drawer_row, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        HDVideoNavigationItem item = hdData.get(position);
        viewHolder.textView.setText(item.getText());
        viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), null, null, null);
        viewHolder.itemView.setSelected(hdSelectedPosition == position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setNavigationDrawerCallbacks is called do nothing.
                if (hdNavigationDrawerCallbacks != null) {
                    hdNavigationDrawerCallbacks.onNavigationDrawerItemSelected(position);
                }
            }
        });
    }

    public void selectPosition(int position) {
        int lastPosition = hdSelectedPosition;
        hdSelectedPosition = position;
        // Both rows rebind, so onBindViewHolder clears the old highlight and sets the new one;
        // going from 0 to 3 refreshes rows 0 and 3 only.
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return hdData != null ? hdData.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
