/*
 * Shows a dialog listing the folders of the activity's Tab3 fragment so a video can be put into
 * one of them. Picking a row adds the video to that folder and closes the dialog. The add button
 * instead passes the fragment and the video to a new AddFolder dialog and closes this one. With no
 * folders, an empty-state text appears.
 */
package com.lanledor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Dialog for picking a folder to add a video to. The context must be a LanleDorActivity and its
 * Tab3 fragment a FolderActivity, or the casts throw.
 */
public class AddToFolder extends Dialog {

	LanleDorActivity activity;
	FolderActivity fFragment;
	
	public AddToFolder(final Context context, int theme, final Video video) {
		super(context);
		activity = (LanleDorActivity) context;
		fFragment = (FolderActivity) activity.getFragmentTab("Tab3");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.add_to_folder);
		
		ImageButton addButton  = (ImageButton) findViewById(R.id.addButtonDialog);
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putSerializable("FOLDER_ACTIVITY", fFragment);
				args.putSerializable("VIDEO_ADD", video);
				AddFolder addFolderDialog = new AddFolder();
				addFolderDialog.setArguments(args);
				addFolderDialog.show(activity.getSupportFragmentManager(), "ADD_FOLDER");
				AddToFolder.this.dismiss();
			}
		});
		
		ListView l = (ListView) findViewById(R.id.folders_listView);
		
		// ArrayAdapter shows each Folder's toString in the row's title view and works directly on
		// the list the library returns.
		ArrayAdapter<Folder> adapter = new ArrayAdapter<Folder>(context,
                R.layout.add_to_folder_row, R.id.title, fFragment.getFolderLibrary().getFolders());
		l.setAdapter(adapter);
		
		l.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes that same list, so the row tapped and the folder that gets the
				// video match while the list stays unchanged.
				fFragment.getFolderLibrary().getFolders().get(position).addVideo(video);
				AddToFolder.this.dismiss();
			}
		});
		
		if(fFragment.getFolderLibrary().getFolders().size() == 0) {
			TextView emptyText = (TextView) findViewById(R.id.emptyText); 
			emptyText.setVisibility(View.VISIBLE);
		}
	}
}
