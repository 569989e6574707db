/*
 * Shows Station rows in a RecyclerView and passes row taps and favorite button taps to a Callback.
 * setList replaces the whole list and updateStation swaps one entry. getPreviousStation and
 * getNextStation let a caller step through the list in its current order. All three find a station
 * by matching getId, not by object identity, so a fresh Station object with the same id still
 * matches.
 */
package appnew.radiosyou.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import appnew.radiosyou.R;
import appnew.radiosyou.data.Station;
import appnew.radiosyou.helper.ImageLoaderHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.ViewHolder> {

    public interface Callback {

        void onClickStationItem(Station station);

        void onClickStationItemFavorite(Station station);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        AppCompatImageView image;
        @BindView(R.id.favorite)
        AppCompatImageButton favorite;
        @BindView(R.id.name)
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * setList stores the caller's list itself, so updateStation later writes into that same list.
     */
    private List<Station> mList;
    private Callback mCallback;

    public StationAdapter(Callback callback) {
        mList = new ArrayList<>();
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.list_station_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Station station = mList.get(position);
        // Every field of the reused row is set on each bind, so no value from an earlier station
        // is left behind.
        ImageLoaderHelper.displayImage(station.getImage(), viewHolder.image);
        viewHolder.favorite.setImageResource(station.isFavorite() ?
                R.drawable.ic_list_fav_on : R.drawable.ic_list_fav_off);
        viewHolder.name.setText(station.getName());
        // The listeners capture the station bound at this moment; after updateStation the row is
        // rebound and gets listeners for the new object.
        viewHolder.itemView.setOnClickListener(v -> mCallback.onClickStationItem(station));
        viewHolder.favorite.setOnClickListener(v -> mCallback.onClickStationItemFavorite(station));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(List<Station> list) {
        mList = list;
        notifyDataSetChanged();
    }

    private int getStationPosition(Station station) {
        for (int i = 0; i < mList.size(); i++) {
            // The first match wins, so with duplicate ids only the lowest index is used; -1 means
            // not found.
            if (mList.get(i).getId() == station.getId()) {
                return i;
            }
        }
        return -1;
    }

    public void updateStation(Station station) {
        int position = getStationPosition(station);
        if (position != -1) {
            mList.set(position, station);
            // Only this row is rebound, for example to switch the favorite icon.
            notifyItemChanged(position);
        }
    }

    public Station getPreviousStation(Station station) {
        int position = getStationPosition(station);
        if (position != -1) {
            // A station at index 0 has no previous one, so null is returned, as it is for an
            // unknown station.
            if (position - 1 >= 0) {
                return mList.get(position - 1);
            }
        }
        return null;
    }

    public Station getNextStation(Station station) {
        int position = getStationPosition(station);
        if (position != -1) {
            // With 5 stations, index 4 gives 4 + 1 <= 4, which is false, so the last station
            // returns null.
            if (position + 1 <= getItemCount() - 1) {
                return mList.get(position + 1);
            }
        }
        return null;
    }
}
