/*
 * Shows the videos of one folder under a header with the folder's name. onCreate reads the Folder
 * and its index from the "FOLDER" and "FOLDER_INDEX" arguments that FolderActivity sets when a row
 * is tapped, then binds a FoldersVideosAdapter. onCreateView writes the name into the header.
 */
package com.lanledor;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FolderVideosActivity extends ListFragment {

	private Folder folder;
	private int folderIndex;
	private String folderName;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		folder = (Folder) getArguments().getSerializable("FOLDER");
		folderIndex = getArguments().getInt("FOLDER_INDEX");
		folderName = folder.getName();

		FoldersVideosAdapter adapter = new FoldersVideosAdapter(getActivity(), folder, folderIndex);
		setListAdapter(adapter);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		// With no container to attach to, no view is built.
		if (container == null) {
			v = null;
		} else {
			v = inflater.inflate(R.layout.playlistvid_layout, container, false);
			((TextView) v.findViewById(R.id.playlist_name)).setText(folderName);
		}

		return v;
	}

}
