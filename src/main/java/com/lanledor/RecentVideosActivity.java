/*
 * Shows a paged list of videos from one YouTube playlist, topped by a header with a channel's
 * total view count. Loader 32 fetches one page using mNextToken; onLoadFinished saves the next
 * token and passes the response to populateList, which appends it to mRecentVideos behind the
 * ad-wrapping adapter. requestVideos, clearList and listSize override VideosActivity so the
 * inherited paging code can ask for more, reset or measure the list. Loader 16 fills the header,
 * reached through a weak reference set in onCreateView before that loader starts.
 */
package com.lanledor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.api.client.json.GenericJson;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.VideoListResponse;
import com.lanledor.youtube.GetChannelListResponseAsyncTask;
import com.lanledor.youtube.GetVideoListResponseFromPlaylistAsyncTask;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class RecentVideosActivity extends VideosActivity implements LoaderManager.LoaderCallbacks<GenericJson> {
	private List<Video> mRecentVideos;
	/**
	 * Weak so a finished channel load never keeps a destroyed header view alive; it is null until
	 * onCreateView runs.
	 */
	private WeakReference<TextView> mWRefViewCountTextView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //cargar la lista
        currentPage=0;
        maxPages=4;
        // 32: loader de videos de la playlist. A new loader, so that a result kept from before
        // arrives after the progress dialog and dismisses it.
        getActivity().getSupportLoaderManager().restartLoader(32,
				null, this);
		
		//progress dialog
		((LanleDorActivity)this.getActivity()).callProgressDialog(R.string.loading_videos);
    } 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (container == null) {
            // No container, so there is no view to create.
            return null;
        }

        View v=inflater.inflate(R.layout.list_layout, container, false);
        
        //Agregar el header a la lista
        ListView lv= (ListView)v.findViewById(android.R.id.list);
        
        TextView t = new TextView(getActivity());
        t.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
        t.setTextSize(20);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(getActivity().getResources().getColor(R.color.gris_ligero));
        t.setBackgroundColor(getActivity().getResources().getColor(R.color.gris_fuerte));
        t.setText(getActivity().getResources().getString(R.string.views_channel) + ":");
        // Set before initLoader(16) below, so the channel result always finds the reference
        // assigned.
        mWRefViewCountTextView = new WeakReference<TextView>(t);
        
        lv.addHeaderView(t);
        // Each view made here, also when the tab comes back, pages on scrolling
        lv.setOnScrollListener(new EndlessScrollListener());
        
        //llamar al channel listloader (16) para actualizar el channel statistics con las nuevas vistas totales
        getActivity().getSupportLoaderManager().initLoader(16,
		        null, this);
        
        return v;
    }
	
	@SuppressLint("DefaultLocale")
	private void populateList(VideoListResponse videoListResponse){
		
		// Get the list of videos from the response
		List<com.google.api.services.youtube.model.Video> videosList = videoListResponse
				.getItems();
		
		//Verify that there are videos in the response
		if (!videosList.isEmpty()){
			// The response is copied into app Video objects, so no loader data is held once this
			// method returns.
			ArrayList<Video> videos = new ArrayList<Video>();
			// Add each video to the UI list
      		for (com.google.api.services.youtube.model.Video video : videosList){
      			String id = video.getId();
      			String date = video.getSnippet().getPublishedAt().toStringRfc3339();
      			// toStringRfc3339 always writes a T between date and time, so this keeps only the
      			// date part.
      			date = date.substring(0,date.indexOf("T")); //Retirar la info de tiempo para que solo sea fecha
      			String title = video.getSnippet().getTitle();
      			String url = "https://youtu.be/"+id;
      			String thumbUrl = video.getSnippet().getThumbnails().getHigh().getUrl();
      			String durationString = video.getContentDetails().getDuration();
      			int duration = parseIso8601ToSeconds(durationString);
      			BigInteger viewCount = video.getStatistics().getViewCount();
      			videos.add(new Video(id,title,url,thumbUrl,date,duration,viewCount));                    
      		}
      		
      		
      		// First page: the adapters are built over mRecentVideos itself, so later pages need
      		// only be appended to that list.
      		if(getListAdapter() == null){
      			mRecentVideos = new ArrayList<Video>();
      			mRecentVideos.addAll(videos);
      			VideosAdapterDate adapterDate =  new VideosAdapterDate(getActivity(), mRecentVideos);
      			AdsAdapter adapter = new AdsAdapter(
                        getActivity(),
                        adapterDate);
      			this.setListAdapter(adapter);
      		}else{
      			AdsAdapter adapter = (AdsAdapter)getListAdapter();
      			// Size zero here means clearList emptied the list for a fresh load, so thumbnails
      			// cached for the old rows are dropped before the new rows arrive.
      			if(mRecentVideos.size() == 0){
      				VideosAdapterDate adapterDate = (VideosAdapterDate)adapter.getBaseAdapter();
      				adapterDate.clearThumbnails();
      			}
      			mRecentVideos.addAll(videos);
      			adapter.notifyDataSetChanged();
      		}
		}
	}
	
	@Override
	protected void requestVideos(){
		// restartLoader rather than initLoader, so a new loader is created with the current
		// mNextToken instead of returning the page already loaded.
		getActivity().getSupportLoaderManager().restartLoader(32,
				null, this);
	}
	
	@Override
	protected void clearList(){
		if(mRecentVideos != null){
			mRecentVideos.clear();
		}
		AdsAdapter adapter = (AdsAdapter) getListAdapter();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected int listSize(){
		// Zero before the first page arrives, when mRecentVideos is still null.
		return (mRecentVideos!= null)? mRecentVideos.size():0;
	}

	@Override
	public Loader<GenericJson> onCreateLoader(int id, Bundle args) {
		Loader<GenericJson> loader = null;
		// Any id other than 16 or 32 yields a null loader.
		switch(id){
		case 16:
			loader = new GetChannelListResponseAsyncTask(getActivity(),"asesoriasdematecom");
			break;
		case 32:
			// mNextToken is read here, when the loader is made, so it must be updated before
			// requestVideos restarts it.
			loader = new GetVideoListResponseFromPlaylistAsyncTask(getActivity(),"UUB34YbuG6ThXJzJsDAII5Dw",mNextToken);
			break;
		default:
		}
		return loader;
	}

	/**
	 * The progress dialog is stopped for both loaders and even when data is null, so a failed load
	 * does not leave it showing.
	 */
	@Override
	public void onLoadFinished(Loader<GenericJson> loader, GenericJson data) {
		((LanleDorActivity)this.getActivity()).stopProgressDialog();

		if(loader != null && data != null){
			switch(loader.getId()){
			case 16:
				ChannelListResponse channelResult = (ChannelListResponse) data;

				List<Channel> channels = channelResult.getItems();
				BigInteger totalViews = null;
				// Only the first channel is used; with no channels the header keeps its bare
				// label.
				if (channels != null && !channels.isEmpty()) {
					Channel m2mChannel = channels.get(0);
					totalViews = m2mChannel.getStatistics().getViewCount();
				}
				TextView t = mWRefViewCountTextView.get();
				if(t != null && totalViews!=null){
					// %,d adds locale grouping to the BigInteger, e.g. 1234567 becomes 1,234,567
					// in an English locale.
					t.setText(String.format("%s: %,d", getActivity().getResources().getString(R.string.views_channel), totalViews));
				}
				break;
			case 32:
				GetVideoListResponseFromPlaylistAsyncTask task = (GetVideoListResponseFromPlaylistAsyncTask) loader;
				// The token is stored before populating, so the next requestVideos asks for the
				// following page.
				mNextToken = task.getNextPageToken();
				VideoListResponse videoListResponse = (VideoListResponse) data;
				populateList(videoListResponse);
				break;
			default:
			}
		}
	}

	/**
	 * Nothing to release: rows hold Video objects built from the data, not the loader's response.
	 */
	@Override
	public void onLoaderReset(Loader<GenericJson> loader) {
	}
	
	
}
