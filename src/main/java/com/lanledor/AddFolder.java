/*
 * Dialog that reads a name, builds a Folder, appends it to the folder list of the activity passed
 * as FOLDER_ACTIVITY and tells that activity's adapter to redraw. The arguments must hold
 * FOLDER_ACTIVITY before the view is made. getTitle and save are the hooks a subclass overrides to
 * reuse the same dialog for another edit.
 */
package com.lanledor;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

/**
 * Asks a name and makes a folder with it in the FOLDER_ACTIVITY argument's library, holding the
 * VIDEO_ADD argument when one is given. An empty name makes nothing.
 */
public class AddFolder extends DialogFragment {

	/**
	 * Set in onCreateView; subclasses read both after calling super.
	 */
	protected FolderActivity folderActivity;
	protected EditText folderName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		folderActivity = (FolderActivity) getArguments().getSerializable("FOLDER_ACTIVITY");
		View v = inflater.inflate(R.layout.add_folder, container, false);
		getDialog().setTitle(getTitle());
		folderName = (EditText) v.findViewById(R.id.folderName);

		((Button) v.findViewById(R.id.saveButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimming makes a name of only spaces count as empty, so nothing is saved and the
				// dialog just closes.
				String name = folderName.getText().toString().trim();
				if (name.length() > 0) {
					save(name);
					((BaseAdapter) folderActivity.getListAdapter()).notifyDataSetChanged();
				}
				dismiss();
			}
		});
		((Button) v.findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		return v;
	}

	protected int getTitle() {
		return R.string.add_folder;
	}

	protected void save(String name) {
		Folder folder = new Folder(name);
		Video video = (Video) getArguments().getSerializable("VIDEO_ADD");
		if (video != null) {
			folder.addVideo(video);
		}
		// Appends to the list the library hands out, so the adapter redraw that follows the save
		// shows the new folder.
		folderActivity.getFolderLibrary().getFolders().add(folder);
	}
}
