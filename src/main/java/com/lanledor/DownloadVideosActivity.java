/*
 * Lists video downloads in two sections, each under a header, joined by a MergeAdapter: transfers
 * in progress, and finished .mp4 files in the app's external files folder. The hosting
 * LanleDorActivity owns a download queue that maps file names to DownloaderTask objects. The
 * in-progress rows are seeded from its keys. A row without a file starts its task when first drawn
 * if none is queued under its name, and each redraw hands a queued task the row's current progress
 * views. addDownload, cancelDownload and completedDownload add, drop or move rows by file name.
 * Every public method needs onActivityCreated to have built the adapters first.
 */
package com.lanledor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DownloadVideosActivity extends ListFragment {

	private MergeAdapter combinedAdapter = null;
	private DownloadingVideosAdapter downloadingVideosAdapter = null;
	private DownloadedVideosAdapter downloadedVideosAdapter = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LanleDorActivity.pDebug("OnActivityCreated called");
		// The null check builds the sections and their rows only once per fragment instance; later
		// calls reuse them.
		if (combinedAdapter == null) {
			combinedAdapter = new MergeAdapter();

			combinedAdapter.addView(createHeader(getActivity().getText(R.string.downloading_list).toString()));

			downloadingVideosAdapter = new DownloadingVideosAdapter(getActivity());


			// Each queue key is a file name. Its row starts at 0% with its file already set, so
			// drawing it rebinds the queued task instead of starting another.
			if(!((LanleDorActivity) getActivity()).getDownloadQueue().isEmpty()) {

				File SDCardRoot = getActivity().getExternalFilesDir(null);

				for(String fileName : ((LanleDorActivity) getActivity()).getDownloadQueue().keySet()) {
					downloadingVideosAdapter.add(new VideoDownloaded(fileName,0L,new File(SDCardRoot,fileName),0.0,null));

				}
			}

			combinedAdapter.addAdapter(downloadingVideosAdapter);

			combinedAdapter.addView(createHeader(getActivity().getText(R.string.downloaded_videos).toString()));

			File videosDirectory = getActivity().getExternalFilesDir(null);

			FilenameFilter fileNameFilter = new FilenameFilter() {

				@Override 
				public boolean accept(File dir, String name) {

					// A name whose last dot is its first character is rejected, and the extension
					// match is case-sensitive: "a.b.mp4" passes, ".mp4" and "clip.MP4" do not.
					if(name.lastIndexOf('.') > 0) {

						// Obtenemos la posicion de la ultima (.)
						int lastIndex = name.lastIndexOf('.');

						// Obtenemos la extension del fichero
						String str = name.substring(lastIndex);

						// Lo comparamos para ver si es un .mp4
						if(str.equals(".mp4")) {
							return true;
						}
					}

					return false;
				}
			};

			// No folder and no listing without external storage
			File [] videos = videosDirectory != null ? videosDirectory.listFiles(fileNameFilter) : null;

			downloadedVideosAdapter = new DownloadedVideosAdapter(getActivity());

			// Names still in the queue are skipped; this works only because the downloading list
			// was filled above, which isDownloading searches.
			for(int i = 0; videos != null && i < videos.length; i++) {
				if(!(isDownloading(videos[i].getName()))) {
					downloadedVideosAdapter.add(new VideoDownloaded(videos[i].getName(),videos[i].length(),videos[i],100.0));
				}
			}

			combinedAdapter.addAdapter(downloadedVideosAdapter);

			setListAdapter(combinedAdapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no parent container there is nothing to attach the layout to, so no view is made.
		if (container == null) return null;

		return inflater.inflate(R.layout.list_layout3, container, false);
	}

	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {

		// getAdapter maps a merged position to the section owning it; header rows belong to
		// neither adapter class, so tapping them does nothing.
		if(combinedAdapter.getAdapter(position) instanceof DownloadingVideosAdapter) {

			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:

						((LanleDorActivity) getActivity()).cancelDownload(((VideoDownloaded) combinedAdapter.getItem(position)).getFile().getName());
						
						((VideoDownloaded) combinedAdapter.getItem(position)).getFile().delete();
						
						// The merged position counts header rows and is not an index into the
						// downloading list, so the row is found again by positionOf before
						// removal.
						downloadingVideosAdapter.remove(downloadingVideosAdapter.positionOf((VideoDownloaded) combinedAdapter.getItem(position)));
						
						downloadingVideosAdapter.notifyDataSetChanged();
						
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						//No button clicked
						break;
					}
				}
			};

			((LanleDorActivity) getActivity()).createDialogInterface(dialogClickListener,
					getActivity().getString(R.string.do_you_cancel) + " " 
							+ ((VideoDownloaded) combinedAdapter.getItem(position)).getFile().getName() + "?");

		} 
		else if(combinedAdapter.getAdapter(position) instanceof DownloadedVideosAdapter) {

			Intent viewIntent = new Intent(getActivity(), PlayDownloadedVideoActivity.class);
			viewIntent.putExtra("video_path", ((VideoDownloaded)combinedAdapter.getItem(position)).getFile().getAbsolutePath());
			startActivity(viewIntent);
		}
	}

	/**
	 * Both look up rows by exact title. Rows made in this class use the file name as title.
	 */
	public boolean isDownloaded(String fileName) {

		return downloadedVideosAdapter.containsFileWithName(fileName);
	}

	public boolean isDownloading(String fileName) {

		return downloadingVideosAdapter.positionOf(fileName) >= 0;
	}

	/**
	 * If the row has no file and no queued task under its title, drawing it in getView starts its
	 * download.
	 */
	public void addDownload(VideoDownloaded vD) {
		downloadingVideosAdapter.add(vD);
		downloadingVideosAdapter.notifyDataSetChanged();
	}

	/**
	 * Only drops the row; the file and any task are left untouched. An unknown name does nothing,
	 * since positionOf returns -1.
	 */
	public void cancelDownload(String fileName) {
		int position = downloadingVideosAdapter.positionOf(fileName);
		if(position >= 0 && position < downloadingVideosAdapter.getCount()) {
			downloadingVideosAdapter.remove(position);
			downloadingVideosAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Moves the same row object into the finished section, keeping its title and file; an unknown
	 * name does nothing.
	 */
	public void completedDownload(String fileName) {
		int position = downloadingVideosAdapter.positionOf(fileName);
		if(position >= 0 && position < downloadingVideosAdapter.getCount()) {
			VideoDownloaded vD = (VideoDownloaded) downloadingVideosAdapter.getItem(position);
			if(vD != null) {
				// The file's own size, as rows listed from the folder show, also when the server
				// sent no length
				vD.setVideoSize((int) vD.getFile().length());
				downloadedVideosAdapter.add(vD);
				downloadedVideosAdapter.notifyDataSetChanged();
				downloadingVideosAdapter.remove(position);
				downloadingVideosAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Caches the row's child views in the view tag. position is the position the row was last
	 * bound to.
	 */
	static class ViewHolder {

		public TextView textViewDownloadedTitle;
		public TextView textViewSize;
		public ProgressBar progressBar;
		public ImageButton cancel;
		public int position;
	}

	/**
	 * Backs the in-progress section in insertion order. Code that calls add or remove directly
	 * must call notifyDataSetChanged itself, as addDownload and cancelDownload do.
	 */
	public class DownloadingVideosAdapter extends BaseAdapter {

		private List<VideoDownloaded> downloadingVideos;
		protected LayoutInflater mInflater;

		public DownloadingVideosAdapter(Context context) {
			downloadingVideos = new ArrayList<VideoDownloaded>();
			mInflater = LayoutInflater.from(context);
		}

		public void add(VideoDownloaded vD) {
			downloadingVideos.add(vD);
		}

		public void remove(int index) {
			downloadingVideos.remove(index);
		}

		@Override
		public int getCount() {
			return downloadingVideos.size();
		}

		@Override
		public Object getItem(int position) {
			return downloadingVideos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Matching follows VideoDownloaded.equals through List.indexOf; -1 when absent.
		 */
		public int positionOf(VideoDownloaded vD) {

			return downloadingVideos.indexOf(vD);
		}

		/**
		 * Linear search by title; with duplicate titles the first index wins, and -1 means no row.
		 */
		public int positionOf(String fileName) {

			for(int i = 0; i < downloadingVideos.size(); i++) {

				if(downloadingVideos.get(i).getTitle().equals(fileName))
					return i;
			}

			return -1;
		}

		@SuppressLint("NewApi") @Override
		public View getView(final int position, View convertView, ViewGroup parent){

			ViewHolder holder;

			// New rows keep their child views in a ViewHolder tag so later binds skip the
			// findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_downloaded2, null);

				holder = new ViewHolder();

				holder.textViewDownloadedTitle = (TextView) convertView.findViewById(R.id.video_downloaded_title);

				holder.textViewSize = (TextView) convertView.findViewById(R.id.video_downloaded_size);

				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.video_downloaded_progressBar);

				holder.cancel = (ImageButton) convertView.findViewById(R.id.buttonDeleteVideoDownloaded);

				holder.position = position;

				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled row now shows this position
				holder.position = position;
			}

			holder.textViewDownloadedTitle.setText(downloadingVideos.get(position).getTitle());

			holder.textViewDownloadedTitle.setTextColor(mInflater.getContext().getResources().getColor(R.color.negro));

			// Fixed US symbols make the percentage look alike in every locale. Example: progress
			// 42.37 shows "42.4%", while the bar gets 42 because the cast drops the fraction.
			DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
			otherSymbols.setDecimalSeparator('.');
			otherSymbols.setGroupingSeparator(',');			
			DecimalFormat df = new DecimalFormat("0.0", otherSymbols);

			holder.textViewSize.setText(df.format(downloadingVideos.get(position).getProgress()) + "%");

			holder.progressBar.setProgress((int) downloadingVideos.get(position).getProgress());

			// The shared row layout gets its cancel icon on each bind, since the finished section
			// puts a trash icon on the same button.
			holder.cancel.setImageResource(R.drawable.cancel_icon);

			// A row with a file belongs to a queued or running task. Rebinding hands that task this row's
			// progress bar and text view, so updates reach the row now on screen.
			if(downloadingVideos.get(position).getFile() != null) {

				if(((LanleDorActivity) getActivity()).getDownloadQueue().get(downloadingVideos.get(position).getTitle()) != null) {

					// Rebinds the row bound to this position, a recycled one too.
					if(holder.position == position) {
						((LanleDorActivity) getActivity()).getDownloadQueue().get(downloadingVideos.get(position).getTitle())
						.updateProgressBarReference(holder.progressBar);
						((LanleDorActivity) getActivity()).getDownloadQueue().get(downloadingVideos.get(position).getTitle())
						.updateProgressTextViewReference(holder.textViewSize);
						System.out.println("Updating reference... " + holder.position);
					}
				}
			}
			else {
				// Starting only when no task is queued under this title keeps repeated redraws
				// from launching the download twice.
				if(((LanleDorActivity) getActivity()).getDownloadQueue().get(downloadingVideos.get(position).getTitle()) == null) {
					
					// The task receives this row's text and progress views and the adapter field,
					// which is this same adapter.
					DownloaderTask dT = new DownloaderTask((LanleDorActivity)getActivity(),
					downloadingVideos.get(position).getTitle(), holder.textViewSize, holder.progressBar, downloadingVideosAdapter);

					((LanleDorActivity) getActivity()).getDownloadQueue().put(downloadingVideos.get(position).getTitle(), 
							(DownloaderTask) dT.execute(downloadingVideos.get(position).getURL()));
					// The row gets its file now, as queued rows do, so it can be cancelled before
					// its task starts.
					downloadingVideos.get(position).setFilePath(new File(getActivity().getExternalFilesDir(null), downloadingVideos.get(position).getTitle()));
				}
			}

			// The listener is replaced on every bind, so a recycled row's button acts on the
			// position it now shows.
			holder.cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which){
							switch (which){
							case DialogInterface.BUTTON_POSITIVE:

								// Checks the position again, since the list may have shrunk
								// while the dialog was open.
								if(position >= 0 && position < downloadingVideos.size()) {

									((LanleDorActivity) getActivity()).cancelDownload(downloadingVideos.get(position).getFile().getName());

									downloadingVideos.get(position).getFile().delete();

									downloadingVideos.remove(position);

									notifyDataSetChanged();
								}

								break;

							case DialogInterface.BUTTON_NEGATIVE:
								//No button clicked
								break;
							}
						}
					};

					((LanleDorActivity) getActivity()).createDialogInterface(dialogClickListener,
							getActivity().getString(R.string.do_you_cancel) + " " 
									+ downloadingVideos.get(position).getFile().getName() + "?");
				}
			});

			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

			return convertView;
		}

	}

	/**
	 * Backs the finished section. It keeps the list reference it is given, so the two-argument
	 * constructor shares the caller's list.
	 */
	public class DownloadedVideosAdapter extends BaseAdapter {

		private List<VideoDownloaded> downloadedVideos;
		protected LayoutInflater mInflater;

		public DownloadedVideosAdapter(Context context) {
			downloadedVideos = new ArrayList<VideoDownloaded>();
			mInflater = LayoutInflater.from(context);
		}

		public DownloadedVideosAdapter(Context context, List<VideoDownloaded> list) {

			downloadedVideos = list;
			mInflater = LayoutInflater.from(context);
		}

		public void add(VideoDownloaded vD) {
			downloadedVideos.add(vD);
		}

		public void remove(int index) {
			downloadedVideos.remove(index);
		}

		@Override
		public int getCount() {
			return downloadedVideos.size();
		}

		@Override
		public Object getItem(int position) {
			return downloadedVideos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public int indexOf(VideoDownloaded vD) {

			return downloadedVideos.indexOf(vD);
		}

		/**
		 * Stops at the first row whose title equals the name; false for an empty list.
		 */
		public boolean containsFileWithName(String fileName) {

			boolean contains = false;

			for(VideoDownloaded vd : downloadedVideos) {

				if(vd.getTitle().equals(fileName))  {
					contains = true;
					break;
				}
			}

			return contains;
		}

		@SuppressLint("NewApi") @Override
		public View getView(final int position, View convertView, ViewGroup parent){

			TextView textViewDownloadedTitle = null;
			TextView textViewSize = null;
			ProgressBar progressBar = null;

			// With no holder, the child views are looked up again on every bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_downloaded2, null);
			}

			textViewDownloadedTitle = (TextView) convertView.findViewById(R.id.video_downloaded_title);
			textViewDownloadedTitle.setText(downloadedVideos.get(position).getTitle());
			textViewDownloadedTitle.setTextColor(mInflater.getContext().getResources().getColor(R.color.negro));

			textViewSize = (TextView) convertView.findViewById(R.id.video_downloaded_size);
			progressBar = (ProgressBar) convertView.findViewById(R.id.video_downloaded_progressBar);

			textViewSize.setText(downloadedVideos.get(position).getVideoSize());

			ImageButton delete = (ImageButton) convertView.findViewById(R.id.buttonDeleteVideoDownloaded);
			delete.setImageResource(R.drawable.trash_icon);

			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which){
							switch (which){
							case DialogInterface.BUTTON_POSITIVE:

								// Deletes the file, then removes the row at the position captured
								// at the last bind.
								downloadedVideos.get(position).getFile().delete();
								downloadedVideos.remove(position);
								notifyDataSetChanged();

								break;

							case DialogInterface.BUTTON_NEGATIVE:
								//No button clicked
								break;
							}
						}
					};

					((LanleDorActivity) getActivity()).createDialogInterface(dialogClickListener,
							getActivity().getString(R.string.delete_downloaded) + " " 
									+ downloadedVideos.get(position).getFile().getName() + "?");
				}
			});
			// Finished rows hide the progress bar, since the layout is shared with rows still
			// downloading.
			progressBar.setVisibility(View.GONE);

			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

			return convertView;
		}

	}

	/**
	 * Builds a section header as a centered TextView on a colored band.
	 */
	private View createHeader(String text) {

		TextView header = new TextView(getActivity());
		header.setBackgroundColor(getActivity().getResources().getColor(R.color.gris_fuerte));
		header.setGravity(Gravity.CENTER_HORIZONTAL);

		// The one-argument setTextAppearance exists only from API 23 (M); older versions need the
		// form taking a Context.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			header.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
		else
			header.setTextAppearance(android.R.style.TextAppearance_Medium);

		header.setTextColor(getActivity().getResources().getColor(R.color.blanco));

		header.setText(text);

		return header;
	}
}
