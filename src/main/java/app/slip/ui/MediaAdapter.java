/*
 * Pages through product media, where each position is either a video streamed with an ExoPlayer or
 * an image loaded with Glide, chosen by the file name's extension. Video players are kept in
 * players, keyed by adapter position, so setActivePlayer can start one and pause the rest. Before
 * a new player is bound, releaseHolderPlayer detaches and releases whatever player a recycled
 * PlayerView held. Image loads report to ImageBackgroundListener, and video players report to
 * VideoStateListener, which reveals the player once it is ready. When fileNames is null or empty a
 * single blank page is shown, and tapping an image can open ZoomImage when settings allow.
 */
package app.slip.ui;

import app.diamond.GlideRequestBuilder;
import app.diamond.GlideRequestManager;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MediaAdapter extends RecyclerView.Adapter {
	/**
	 * The value -1 is the marker MediaViewHolder checks before attaching its zoom click listener.
	 */
	public int selectedPosition;
	public ArrayList<String> fileNames;
	public final Activity activity;
	public String imagePathZoom;
	public String imagePathSmall;
	public final LayoutInflater inflater;
	/**
	 * Maps each adapter position to the last player created for it.
	 */
	public final HashMap<Integer, SimpleExoPlayer> players;

	public MediaAdapter(Activity activity) {
		selectedPosition = -1;
		imagePathZoom = AppConfig.getInstance().zoomImageUrl;
		imagePathSmall = AppConfig.getInstance().smallImageUrl;

		this.activity = activity;

		// Overwrites the -1 set above with a drawable id, so holders created by an adapter built
		// this way get no zoom click listener. fileNames also stays null here, which gives a
		// single blank page.
		selectedPosition = R.drawable.blank_white_bg;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		players = new HashMap<>();
	}

	public MediaAdapter(Activity activity, ArrayList<String> fileNames) {
		selectedPosition = -1;
		imagePathZoom = AppConfig.getInstance().zoomImageUrl;
		imagePathSmall = AppConfig.getInstance().smallImageUrl;

		this.activity = activity;
		this.fileNames = fileNames;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.players = new HashMap<>();
	}

	/**
	 * Starts the player at pos and pauses every other player in the map; if pos has no player, all
	 * of them are paused. Null values are skipped.
	 */
	public final void setActivePlayer(int pos) {

		for (Map.Entry<Integer, SimpleExoPlayer> entry : players.entrySet()) {
			if (entry.getValue() != null) {
				if (entry.getKey() == pos) {
					SimpleExoPlayer playerHandle = entry.getValue();
					if (playerHandle != null) {
						playerHandle.setPlayWhenReady(true);
					}
				} else {
					SimpleExoPlayer playerHandle = entry.getValue();
					if (playerHandle != null) {
						playerHandle.setPlayWhenReady(false);
					}
				}
			}
		}
	}

	/**
	 * Runs before a PlayerView gets new content, so its old player is released and dropped from
	 * players and setActivePlayer cannot resume a player that is no longer shown. Only the first
	 * mapping whose value is that player is removed.
	 */
	private void releaseHolderPlayer(PlayerView playerView) {
		Player previous = playerView.getPlayer();
		if (previous != null) {
			players.values().remove(previous);
			playerView.setPlayer(null);
			previous.release();
		}
	}

	@Override
	public final int getItemCount() {
		// Returns 1 for a null or empty list so the blank page still has a slot.
		if (fileNames != null && !fileNames.isEmpty()) {
			return fileNames.size();
		} else {
			return 1;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.advanced_image_item, parent, false);

		return new MediaViewHolder(view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MediaViewHolder mediaHolder = (MediaViewHolder) holder;

		// getAdapter returns this same adapter, so mediaAdapter and this are one object.
		MediaAdapter mediaAdapter = mediaHolder.getAdapter();

		ArrayList<String> data = mediaAdapter.fileNames;
		PlayerView playerView = mediaHolder.playerView;
		ProgressBar progressBar = mediaHolder.progressBar;
		ImageView imageView = mediaHolder.imageView;

		if (data != null && !data.isEmpty()) {
			String path = mediaAdapter.fileNames.get(position).toLowerCase();
			// Matching looks for the extension anywhere in the lower-cased name, so both "a.MOV"
			// and "x.mp4.jpg" count as video.
			boolean isVideo = path.contains(".mp4")
					|| path.contains(".avi")
					|| path.contains(".mkv")
					|| path.contains(".mov")
					|| path.contains(".wmv");

			Context context = mediaAdapter.activity;

			if (isVideo) {
				// The progress bar shows and the player view stays INVISIBLE rather than GONE
				// until VideoStateListener switches them at the ready state.
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				playerView.setVisibility(View.INVISIBLE);

				releaseHolderPlayer(playerView);
				// A new player is built on every bind; the bandwidth meter is handed to the data
				// source factory.
				SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
				DefaultBandwidthMeter trackSelector = new DefaultBandwidthMeter.Builder(context).build();

				DefaultDataSourceFactory dataSourceFactory =
						new DefaultDataSourceFactory(
								context,
								Util.getUserAgent(context, context.getString(R.string.app_name)),
								trackSelector);

				// The URL is the cdn setting, then "uploads/design_video/", then the file name,
				// joined with no separator added.
				MediaItem videoItem =
						MediaItem.fromUri(
								Uri.parse(
										AppConfig.getInstance().settings.get("cdn")
												+ "uploads/design_video/"
												+ mediaAdapter.fileNames.get(position)));

				player.setMediaSource(
						new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoItem));
				player.prepare();
				player.setRepeatMode(2);
				// Only the holder at adapter position 0 starts playing on its own; the others wait
				// for setActivePlayer.
				player.setPlayWhenReady(mediaHolder.getBindingAdapterPosition() == 0);
				player.addListener(new VideoStateListener(mediaHolder));
				playerView.setPlayer(player);

				// The newest player for a position is kept, so setActivePlayer reaches the one
				// shown in the view.
				mediaAdapter.players.put(position, player);

			} else {
				mediaHolder.videoThumb.setVisibility(View.GONE);
				// Any video from an earlier binding of this holder is released before the image
				// replaces it.
				releaseHolderPlayer(playerView);
				// The Glide request below loads imagePathZoom plus the file name at original size
				// (Integer.MIN_VALUE is Glide's original-size marker), decoded as ARGB_8888, with
				// the blank drawable as both placeholder and error image.
				playerView.setVisibility(View.GONE);

				((GlideRequestBuilder) ((GlideRequestManager) Glide.with(context))
						.asBitmap()
						.load(mediaAdapter.imagePathZoom + mediaAdapter.fileNames.get(position)))
						.withError(R.drawable.blank_white_bg)
						.withPlaceholder(R.drawable.blank_white_bg)
						.withOptions(
								new RequestOptions()
										.override(
												Integer.MIN_VALUE,
												Integer.MIN_VALUE)
										.format(
												DecodeFormat
														.PREFER_ARGB_8888))
						.clearTransitions()
						.withListener(new ImageBackgroundListener(mediaHolder))
						.into(imageView);

				// Images need no ready signal, so the image shows and the progress bar is hidden
				// as soon as the load is queued.
				imageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}

		} else {
			// Blank page for an empty list; the player is still released, so a recycled holder
			// stops any earlier video.
			Picasso.get()
					.load(R.drawable.blank_white_bg)
					.placeholder(R.drawable.blank_white_bg)
					.error(R.drawable.blank_white_bg)
					.into(imageView);

			releaseHolderPlayer(playerView);
			imageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			playerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up its views once; the container starts with the theme's body_background colour, which
	 * ImageBackgroundListener may replace.
	 */
	public final class MediaViewHolder extends RecyclerView.ViewHolder {
		public final PlayerView playerView;
		public final ImageView videoThumb;
		public final ImageView imageView;
		public final RelativeLayout container;
		public final ProgressBar progressBar;

		public MediaViewHolder(View viewHolder) {
			super(viewHolder);
			this.videoThumb = (ImageView) viewHolder.findViewById(R.id.video_thumb);
			this.imageView = (ImageView) viewHolder.findViewById(R.id.iv_image);
			this.playerView = (PlayerView) viewHolder.findViewById(R.id.pv_player);
			this.progressBar = (ProgressBar) viewHolder.findViewById(R.id.pb_progress_bar);
			this.container = (RelativeLayout) viewHolder.findViewById(R.id.rl_card_container);
			this.container.setBackgroundColor(
					ThemeColors.getColor("body_background"));

			// Reads the enclosing adapter's selectedPosition at creation time, so the listener is
			// attached only while it is -1.
			if (selectedPosition == -1) {
				this.container.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MediaAdapter adapterObj = getAdapter();
								if (adapterObj.fileNames == null || adapterObj.fileNames.isEmpty()) {
									return;
								}
								// Uses the position at tap time rather than at creation, because
								// the holder moves between positions as it is recycled.
								String path =
										adapterObj.fileNames.get(getBindingAdapterPosition()).toLowerCase();
								boolean isVideo =
										path.contains(".mp4")
												|| path.contains(".avi")
												|| path.contains(".mkv")
												|| path.contains(".mov")
												|| path.contains(".wmv");

								// Videos never open the zoom screen; images open it only when
								// show_zoom_view is "Yes".
								if (!isVideo
										&& AppConfig.getInstance()
										.settings
										.get("show_zoom_view")
										.equalsIgnoreCase("Yes")) {
									Intent intent = new Intent(adapterObj.activity, ZoomImage.class);
									intent.putExtra("img_names", adapterObj.fileNames);
									intent.putExtra("position_vp", getBindingAdapterPosition());
									// The two image base paths are passed on only when either
									// upload setting is "Yes".
									if ((AppConfig.getInstance()
											.settings
											.get("allow_image_upload_from_app_im")
											.equalsIgnoreCase("Yes")
											|| AppConfig.getInstance()
											.settings
											.get("allow_image_upload_from_app_dm")
											.equalsIgnoreCase("Yes"))) {
										intent.putExtra("path_small", adapterObj.imagePathSmall);
										intent.putExtra("path_zoom", adapterObj.imagePathZoom);
									}
									adapterObj.activity.startActivity(intent);
								}
							}
						});
			}
		}

		/**
		 * Lets the holder's listeners reach the enclosing adapter's list, activity and paths.
		 */
		final MediaAdapter getAdapter() {
			return MediaAdapter.this;
		}
	}
}
