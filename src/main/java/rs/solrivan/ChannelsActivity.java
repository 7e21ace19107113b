/*
 * Shows a grid of TV or radio channels, passed as a parcelable list in the "channels" extra, with
 * a summary line. onCreate sizes the grid by device class and attaches ChannelAdapter, which binds
 * each cell's frequency, HD badge and logo. The "tv_type" flag chooses the summary text, and the
 * HD count is computed only for the TV variant.
 */
package rs.solrivan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import rs.solrivan.domain.Channel;

import unnamed.DeviceUtils;
import unnamed.GlideApp;
import unnamed.GridSpacingDecoration;
import unnamed.TitledActivity;
import unnamed.UiHelper;

public class ChannelsActivity extends TitledActivity {

    /**
     * Counts the channels flagged as high definition; an empty list gives 0.
     */
    public final int countHighDefinition(List<Channel> channels) {
        int num = 0;
        for (Channel channel : channels) {
            if (channel.isHighDefinition()) num++;
        }

        return num;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);

        final Toolbar toolbar = findViewById(R.id.channels_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.channels_activity_title);
            UiHelper.setupToolbarTitle(this, toolbar);
        }

        final List<Channel> channels = getIntent().getParcelableArrayListExtra("channels");
        // If the extra is missing, the screen finishes and returns so that nothing below touches a
        // null list.
        if (channels == null) {
            finish();
            return;
        }

        final RecyclerView channelView = findViewById(R.id.channel_view);

        // Columns: 3 on phones, 4 on tablets and 5 on large tablets. The same count goes to the
        // spacing decoration so the gaps match the columns.
        int spanCount = 3;
        if (DeviceUtils.isTablet()) {
            if (DeviceUtils.isLargeTablet()) {
                spanCount = 5;
            } else {
                spanCount = 4;
            }
        }

        channelView.setLayoutManager(new GridLayoutManager(this, spanCount));
        channelView.addItemDecoration(new GridSpacingDecoration(
                spanCount, getResources().getDimensionPixelOffset(R.dimen.spacing_1), false
        ));

        channelView.setAdapter(new ChannelAdapter(channels));
        // Defaults to true, so an intent without the flag is treated as the TV list and gets the
        // HD summary.
        final boolean channelType = getIntent().getBooleanExtra("tv_type", true);

        ((TextView) findViewById(R.id.channel_summary_view)).setText(channelType ?
                getString(R.string.channel_summary_hd, channels.size(), countHighDefinition(channels)) :
                getString(R.string.channel_summary_normal, channels.size()));

        // The logged screen name follows the same flag as the summary.
        App.logScreen(channelType ? "TV kanali" : "Radio kanali", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each Channel to a grid cell. The list is kept by reference exactly as the constructor
     * receives it.
     */
    public static class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

        public List<Channel> channels;

        public ChannelAdapter(List<Channel> channels) {
            this.channels = channels;
        }

        @Override
        public int getItemCount() {
            // A null list reports zero items instead of failing.
            return channels == null ? 0 : channels.size();
        }

        @Override
        public void onBindViewHolder(ChannelViewHolder holder, int position) {
            final Channel channel = channels.get(position);

            holder.frequencyText.setText(channel.getFrequency());
            // Set on every bind because holders are reused; GONE removes the badge from the layout
            // for non-HD channels.
            holder.hdBadge.setVisibility(channel.isHighDefinition() ? View.VISIBLE : View.GONE);
            // Glide loads the logo into the holder's image with a center crop and a cross-fade.
            // Loading into a reused ImageView replaces that view's earlier request.
            GlideApp.with(holder.logoImage.getContext())
                    .load(channel.getLogoUrl())
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.logoImage);
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_channel, parent, false));
        }

        /**
         * Looks up the cell's three views once per inflated item, so binding does not repeat
         * findViewById.
         */
        public class ChannelViewHolder extends RecyclerView.ViewHolder {
            public TextView frequencyText;
            public ImageView logoImage;
            public View hdBadge;

            public ChannelViewHolder(View itemView) {
                super(itemView);
                frequencyText = itemView.findViewById(R.id.channel_frequency_text);
                logoImage = itemView.findViewById(R.id.channel_logo_image);
                hdBadge = itemView.findViewById(R.id.channel_hd_badge);
            }
        }
    }
}
