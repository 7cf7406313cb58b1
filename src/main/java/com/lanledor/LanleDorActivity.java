/*
 * Runs the app's main screen: a TabHost with five tabs whose content is shown by fragments swapped
 * in and out of R.id.realtabcontent, plus a custom title bar with search, back, refresh, add and
 * subscribe buttons. Each tab is described by a TabInfo kept in mapTabInfo and holds one parent
 * fragment and at most one child fragment opened on top of it. onTabChanged,
 * changeCurrentTabFragment and onBackPressed move between these, and each ends by calling
 * changeTitleBarButtonsState so the visible buttons match the current tab. Search intents, results
 * from the video screen and download requests all end in fragment changes or in updates to
 * downloadQueue. Dialogs and download callbacks are posted to handlers created on the activity's
 * thread.
 */
package com.lanledor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

/**
 * En esta clase, se manejan dos cosas principalmente, las Tabs y los TabScreens. Se definen cuales seran las Tabs y cada
 * una de ellas tendra su Tab Screen a partir del clss. Los TabsScreen se manejan a traves de los Fragments, es decir,
 * cada Tab contendrá un Fragment
 */
public class LanleDorActivity extends FragmentActivity implements TabHost.OnTabChangeListener {

    /**
     * Because debug is the constant false, pDebug never prints anything.
     */
    private static final boolean debug = false;
    private TabHost mTabHost;
    /**
     * Keyed by the tab tags Tab1 to Tab5 and filled once in initialiseTabHost. A lookup with any
     * other tag returns null.
     */
    private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, LanleDorActivity.TabInfo>();
    private Handler handler;
    private final Handler mHandler = new Handler();
    /**
     * The tab currently shown. It stays null only until initialiseTabHost calls onTabChanged, and
     * most methods below dereference it without a check.
     */
    private TabInfo mLastTab = null;
    /**
     * Request code checked in onActivityResult. The string constants that follow are extra keys
     * and action values read from the returned Intent.
     */
    public static final int WATCH_VIDEO = 1;
    public static final String DOWNLOAD_VIDEO = "DONWLOAD_VIDEO";
    public static final String VIDEO_INTENT = "VIDEO_INTENT";
    public static final String URL_INTENT = "URL_INTENT";
    public static final String ADD_TO_FOLDER = "ADD_TO_FOLDER";
    public static final String REMOVE_FROM_FOLDER = "REMOVE_FROM_FOLDER";
    public static final String ACTION_BUTTON_PRESSED = "ACTION_BUTTON_PRESSED";
    public static final String FOLDER_INTENT = "FOLDER_INTENT";
    // Dialog de progreso
    private volatile ProgressDialog progressDialog;
    // Downloads
    private HashMap<String, DownloaderTask> downloadQueue;

    private GestureDetector gestureDetector;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    ImageButton searchButton;
    ImageButton backButton;
    ImageButton refreshButton;
    ImageButton addButton;
    Button subscribeButton;
    // Request code for recovering Play Services
    private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;

    public static void pDebug(String s) {
        if (debug) {
            System.out.println(s);
        }
    }

    /**
     * Se inicializan las variables necesarias para el manejo de la aplicación. Muy importante son el Tabhost y los Tab
     * Screens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Custom title bar */
        boolean customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        // The custom title feature is requested just above, before setContentView, as Android
        // requires. setFeatureInt below then installs R.layout.title_bar.
        setContentView(R.layout.tabhost_main);
        // Keyed by the file name that queueDownload derives from the URL. Entries are removed in
        // cancelDownload and downloadCompleted.
        downloadQueue = new HashMap<String, DownloaderTask>();

        // Every title bar button field stays null when the custom title is not supported, which is
        // why changeTitleBarButtonsState checks each one for null.
        if (customTitleSupported) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
            searchButton = (ImageButton) findViewById(R.id.buttonSearch);

            if (searchButton != null) {
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LanleDorActivity.this.onSearchRequested();
                    }
                });
            } else {
                pDebug("searchButton null");
            }

            backButton = (ImageButton) findViewById(R.id.buttonBack);

            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LanleDorActivity.this.onBackPressed();
                    }
                });
            } else {
                pDebug("backButton null");
            }

            refreshButton = (ImageButton) findViewById(R.id.buttonRefresh);

            if (refreshButton != null) {
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pDebug("Refresh button pressed");
                        // An open child fragment takes priority and is cast to VideosActivity.
                        // Otherwise the tag selects the parent to refresh. The button is visible
                        // only on Tab1 and Tab2, so these two tags cover its visible cases.
                        TabInfo tmp = LanleDorActivity.this.mLastTab;
                        VideosActivity vF;
                        if (tmp.sonFragment != null) {
                            vF = (VideosActivity) tmp.sonFragment;
                            vF.refreshLibrary();
                        } else if (LanleDorActivity.this.mLastTab.tag.equals("Tab1")) {
                            vF = (VideosActivity) tmp.parentFragment;
                            vF.refreshLibrary();
                        } else if (LanleDorActivity.this.mLastTab.tag.equals("Tab2")) {
                            PlaylistActivity pF = (PlaylistActivity) tmp.parentFragment;
                            pF.refreshPlaylist();
                        }
                    }
                });
            } else {
                pDebug("refreshButton null");
            }

            addButton = (ImageButton) findViewById(R.id.buttonAdd);

            if (addButton != null) {
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pDebug("Add button pressed");
                        TabInfo tmp = LanleDorActivity.this.mLastTab;
                        // Acts only on the Folders tab when no child fragment is open, the same
                        // condition under which the button is shown.
                        if (tmp.sonFragment == null && LanleDorActivity.this.mLastTab.tag.equals("Tab3")) {
                            FolderActivity fA = (FolderActivity) tmp.parentFragment;
                            fA.addFolder();
                        }
                    }
                });
            } else {
                pDebug("addButton null");
            }

            subscribeButton = (Button) findViewById(R.id.buttonSubscribe);

            if (subscribeButton != null) {
                subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pDebug("Subscribe button pressed");
                        // Hands a fixed web address to whatever app handles ACTION_VIEW.
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.youtube.com/user/samplechannel"));
                        startActivity(viewIntent);
                    }
                });
            } 
        }

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);

        // Created on the activity's thread in onCreate, so the work posted from cancelDownload,
        // downloadCompleted and the dialog helpers runs on that thread.
        handler = new Handler();

        // The counter is reset before initialiseTabHost, whose three onTabChanged calls each reach
        // AdsCaller.callAd.
        AdsCaller.resetCounter();
        initialiseTabHost(savedInstanceState);

        // The saved tag is restored after the listener is installed, so onTabChanged swaps the
        // fragments when the restored tab differs from Tab1.
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); // set the tab as per the saved state
        }

        // handleIntent runs only after the tabs exist, because a search opens a child fragment in
        // mLastTab.
        handleIntent(getIntent());

        AppRater.app_launched(this);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls return it instead of the launching
        // one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Only ACTION_SEARCH is handled, and any other action is ignored. The query is
        // URL-encoded, for example "cats and dogs" becomes "cats+and+dogs", then passed as
        // SEARCH_QUERY to a SearchVideosActivity opened as a child of the current tab.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // La consulta se vuelve a codificar en UTF-8
            String query;
            try {
                query = URLEncoder.encode(intent.getStringExtra(SearchManager.QUERY), "UTF-8");
                pDebug("Query =" + query);
                Bundle args = new Bundle();
                args.putString("SEARCH_QUERY", query);
                changeCurrentTabFragment(SearchVideosActivity.class.getName(), args);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the tab's parent fragment. An unregistered key gives a null TabInfo, and reading its
     * field then throws.
     */
    public Fragment getFragmentTab(String key) {
        TabInfo t = mapTabInfo.get(key);
        return t.parentFragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mTabHost != null) {
            // Saved under "tab" and read back in onCreate.
            outState.putString("tab", mTabHost.getCurrentTabTag()); // save the tab selected
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Se maneja el retorno del resultado de Videos Activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case WATCH_VIDEO:
            // Only RESULT_OK results that carry ACTION_BUTTON_PRESSED are handled. Its value picks
            // one of three actions, and any other value does nothing.
            if (resultCode == RESULT_OK && data.hasExtra(ACTION_BUTTON_PRESSED)) { // Significa que se justamente presiono en el boton
                String action = data.getExtras().getString(ACTION_BUTTON_PRESSED);
                if (action.equals(ADD_TO_FOLDER)) {
                    Video videoToAdd = (Video) data.getSerializableExtra(VIDEO_INTENT);
                    AddToFolder addToFolderDialog = new AddToFolder(this, R.style.custom_title_dialog, videoToAdd);

                    addToFolderDialog.show();
                } else if (action.equals(REMOVE_FROM_FOLDER)) {
                    // onBackPressed runs first. When a child fragment is open, this detaches it
                    // and attaches its parent again before the folder list is updated.
                    onBackPressed();
                    Video videoToRemove = (Video) data.getSerializableExtra(VIDEO_INTENT);
                    int folderIndex = data.getIntExtra(FOLDER_INTENT, -1);

                    FolderActivity folderActivity = (FolderActivity) getFragmentTab("Tab3");
                    // Any folder index, the first folder's 0 included, changes a folder. The -1
                    // default skips the removal, but the list is still redrawn.
                    if (folderIndex >= 0) {
                        int indexVideo = folderActivity.getFolderLibrary().getFolders().get(folderIndex).getIndexOf(videoToRemove);
                        if (indexVideo >= 0) {
                            folderActivity.getFolderLibrary().getFolders().get(folderIndex).removeVideoAt(indexVideo);
                        }
                    }

                    ((BaseAdapter) (folderActivity.getListAdapter())).notifyDataSetChanged();
                } else if (action.equals(DOWNLOAD_VIDEO)) {
                    // The URL arrives as a Serializable extra. If it is missing, an alert is shown
                    // for 2000 ms instead of queuing a download.
                    URL downloadURL = null;
                    if (data.hasExtra(URL_INTENT))
                        downloadURL = (URL) data.getSerializableExtra(URL_INTENT);
                    if (downloadURL != null) {
                        pDebug(downloadURL.toString());
                        queueDownload(downloadURL);
                    } else {
                        createAlertDialog(R.string.no_download_link, 2000);
                        pDebug("No se pudo recuperar...");
                    }
                }
            }
            break;
        }
    }

    private static View prepareTabView(Context context, String text, int drawable, int pos) {
        
        // pos picks the edge style. -1 is the left edge and 0 a middle tab, and both show the
        // right divider. 1 is the right edge, which has no divider. On API 14 and later the two
        // edge cases use the corrected drawables.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        switch (pos) {
        case -1:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ((LinearLayout) view.findViewById(R.id.tab_layout_background)).setBackgroundResource(R.drawable.button_left_tab_effect_corrected);
            } else {
                ((LinearLayout) view.findViewById(R.id.tab_layout_background)).setBackgroundResource(R.drawable.button_left_tab_effect);
            }
            ((ImageView) view.findViewById(R.id.divider_right)).setVisibility(View.VISIBLE);
            break;
        case 0:
            ((LinearLayout) view.findViewById(R.id.tab_layout_background)).setBackgroundResource(R.drawable.button_tab_effect);
            ((ImageView) view.findViewById(R.id.divider_right)).setVisibility(View.VISIBLE);
            break;
        case 1:
            pDebug("Entré a tab right");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                pDebug("Entré a tab right para >= 14");
                ((LinearLayout) view.findViewById(R.id.tab_layout_background)).setBackgroundResource(R.drawable.button_right_tab_effect_corrected);
            } else {
                pDebug("Entré a tab right para < 14");
                ((LinearLayout) view.findViewById(R.id.tab_layout_background)).setBackgroundResource(R.drawable.button_right_tab_effect);
            }
            break;
        }


        ((ImageView) view.findViewById(R.id.tab_image)).setImageResource(drawable);
        ((TextView) view.findViewById(R.id.tab_name)).setText(text);
        return view;
    }

    /** Asigna los Tab Screens a cada uno de los tabs definidos */
    private void initialiseTabHost(Bundle args) {
        // setup() is required before addTab on a TabHost obtained with findViewById.
        this.mTabHost.setup();

        TabInfo tabInfo = null;
        // Tabs are added in the order Tab1, Tab2, Tab3, Tab5, Tab4, so index 3 is Tab5, the index
        // queueDownload selects.
        addTab(this, this.mTabHost, this.mTabHost.newTabSpec("Tab1").setIndicator(prepareTabView(mTabHost.getContext(), "Recientes", R.drawable.recent_video, -1)),
                (tabInfo = new TabInfo("Tab1", RecentVideosActivity.class, args)));
        this.mapTabInfo.put(tabInfo.tag, tabInfo);

        addTab(this, this.mTabHost, this.mTabHost.newTabSpec("Tab2").setIndicator(prepareTabView(mTabHost.getContext(), "PlayList", R.drawable.playlist, 0)),
                (tabInfo = new TabInfo("Tab2", PlaylistActivity.class, args)));
        this.mapTabInfo.put(tabInfo.tag, tabInfo);

        addTab(this, this.mTabHost, this.mTabHost.newTabSpec("Tab3").setIndicator(prepareTabView(mTabHost.getContext(), "Folders", R.drawable.folder_video, 0)),
                (tabInfo = new TabInfo("Tab3", FolderActivity.class, args)));
        this.mapTabInfo.put(tabInfo.tag, tabInfo);

        addTab(this, this.mTabHost,
                this.mTabHost.newTabSpec("Tab5").setIndicator(prepareTabView(mTabHost.getContext(), "Descargas", R.drawable.download_icon_tab, 0)),
                (tabInfo = new TabInfo("Tab5", DownloadVideosActivity.class, args)));
        this.mapTabInfo.put(tabInfo.tag, tabInfo);

        addTab(this, this.mTabHost, this.mTabHost.newTabSpec("Tab4").setIndicator(prepareTabView(mTabHost.getContext(), "Lanledor", R.drawable.about_lanledor, 1)),
                (tabInfo = new TabInfo("Tab4", AboutLanleDorActivity.class, args)));
        this.mapTabInfo.put(tabInfo.tag, tabInfo);

        /** Default to first tab */
        this.onTabChanged("Tab5");
        // Each call runs before the listener is set and creates and adds that tab's fragment, and
        // the next call detaches it. Afterwards the Tab5 and Tab3 fragments exist for
        // findFragmentByTag("Tab5") and getFragmentTab("Tab3"), and Tab1 is left showing.
        this.onTabChanged("Tab3");
        this.onTabChanged("Tab1");

        // The listener is installed only once every tab exists and Tab1 is shown.
        mTabHost.setOnTabChangedListener(this);
    }

    /**
     * Me permite instanciar un Fragment al mismo tiempo que se cambia de Tabs. Esto es facil de controlar por el Tabsetup
     * aparentemente si un fragment está null (es decir, que no se ah inicializado)
     */
    private static void addTab(LanleDorActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // TabFactory returns an empty 0x0 view, because the visible content is the fragment placed
        // in R.id.realtabcontent.
        tabSpec.setContent(activity.new TabFactory(activity));
        String tag = tabSpec.getTag();

        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state. If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        tabInfo.parentFragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (tabInfo.parentFragment != null && !tabInfo.parentFragment.isDetached()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(tabInfo.parentFragment);
            ft.commit();
            // Runs the detach immediately so the fragment is already detached when the tab is
            // added.
            activity.getSupportFragmentManager().executePendingTransactions();
        }

        tabHost.addTab(tabSpec);
    }

    /** Agrega una orden de descarga para un video */

    public void queueDownload(URL videoURL) {
        String fileName = null;
        try {
            // The name is the last path segment, cut right after ".mp4". For example,
            // ".../v/clip%20one.mp4?sig=1" decodes to "clip one.mp4?sig=1" and ends as "clip
            // one.mp4".
            fileName = URLDecoder.decode(videoURL.toString(), "UTF-8");
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            fileName = fileName.substring(0, fileName.indexOf(".mp4") + 4);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Index 3 is Tab5, so the downloads list is shown whatever the outcome.
        mTabHost.setCurrentTab(3);

        // A download starts only when the name is neither queued nor already downloaded.
        // DownloadAuthorization then decides, and a refusal shows a toast and DownloadProDialog.
        if (!downloadQueue.containsKey(fileName) && !((DownloadVideosActivity) this.getSupportFragmentManager().findFragmentByTag("Tab5")).isDownloaded(fileName)) {
            DownloadAuthorization dT = new DownloadAuthorization(this);

            if (dT.authorizeDownload(this)) {
                ((DownloadVideosActivity) this.getSupportFragmentManager().findFragmentByTag("Tab5")).addDownload(new VideoDownloaded(fileName, 0L, null, 0.0, videoURL));
                Toast.makeText(this, R.string.video_downloading, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.max_download_reached, Toast.LENGTH_LONG).show();
                new DownloadProDialog(this).show();
            }

        } else {
            // Reached when the name is queued or downloaded. The downloaded check is tested first,
            // so a name in both states gets the already-downloaded message.
            if (((DownloadVideosActivity) this.getSupportFragmentManager().findFragmentByTag("Tab5")).isDownloaded(fileName)) {
                Toast.makeText(this, R.string.already_downloaded, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.video_already_downloading, Toast.LENGTH_LONG).show();
            }
        }
    }

    public HashMap<String, DownloaderTask> getDownloadQueue() {
        // Returns the map itself, so callers share and change the same entries.
        return downloadQueue;
    }

    // Funciones para cancelar y completar una descarga
    public void cancelDownload(final String fileName) {
        // Expects fileName to be a key in downloadQueue, since get on a missing key returns null
        // and cancel would throw.
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadQueue.get(fileName).cancel(true);
                // The entry is removed from downloadQueue 1.5 s later, without blocking that thread
                // meanwhile.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadQueue.remove(fileName);
                    }
                }, 1500);
                ((DownloadVideosActivity) LanleDorActivity.this.getSupportFragmentManager().findFragmentByTag("Tab5")).cancelDownload(fileName);
                Toast.makeText(LanleDorActivity.this, getResources().getString(R.string.download_cancel) + " " + fileName, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlike cancelDownload, the entry is removed at once inside the posted runnable.
     */
    public void downloadCompleted(final String fileName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadQueue.remove(fileName); // Se remueve el downloader porque ya completó
                ((DownloadVideosActivity) LanleDorActivity.this.getSupportFragmentManager().findFragmentByTag("Tab5")).completedDownload(fileName);
                Toast.makeText(LanleDorActivity.this, getResources().getString(R.string.download_completed) + " " + fileName, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Nota esto debe ser corrido en el UI Thread, aunque se llama todo por el mHandler */
    public void createDialogInterface(DialogInterface.OnClickListener dialogClickListener, String msg) {
        // Posted through mHandler, so the dialog is built on that handler's thread whichever
        // thread calls this.
        mHandler.post(new RunnableDialogInterface(dialogClickListener, msg) {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(LanleDorActivity.this);
                // Both buttons share one listener, which tells them apart by its which argument.
                builder.setMessage(this.msg).setPositiveButton("Yes", this.dialogClickListener).setNegativeButton("No", this.dialogClickListener)
                        .show();
            }
        });
    }

    /**
     * Carries the listener and message into the anonymous subclass in createDialogInterface, whose
     * run reads them.
     */
    public abstract class RunnableDialogInterface implements Runnable {

        DialogInterface.OnClickListener dialogClickListener;
        String msg;

        public RunnableDialogInterface(DialogInterface.OnClickListener dialogClickListener, String msg) {
            this.dialogClickListener = dialogClickListener;
            this.msg = msg;
        }

        @Override
        abstract public void run();
    }

    /** Cambia de tab usando Fragments */
    @Override
    public void onTabChanged(String tabId) {

        // An unknown tabId gives a null newTab. The previous tab is then detached and nothing new
        // is attached.
        TabInfo newTab = this.mapTabInfo.get(tabId);
        if (mLastTab != newTab) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            if (mLastTab != null) {
                if (mLastTab.parentFragment != null) {
                    // While a child is open its parent is already detached by
                    // changeCurrentTabFragment, so only the child is detached. Dropping it means a
                    // return to this tab shows the parent.
                    if (mLastTab.sonFragment != null) {
                        ft.detach(mLastTab.sonFragment);
                        mLastTab.sonFragment = null;
                    } else {
                        ft.detach(mLastTab.parentFragment);
                    }
                }
            }

            if (newTab != null) {
                // The first visit instantiates the fragment with the tab tag as its fragment tag.
                // Later visits only re-attach it.
                if (newTab.parentFragment == null) {
                    newTab.parentFragment = Fragment.instantiate(this, newTab.clss.getName(), newTab.args);

                    ft.add(R.id.realtabcontent, newTab.parentFragment, newTab.tag);

                } else {
                    ft.attach(newTab.parentFragment);
                }
            }

            this.mLastTab = newTab;

            // Committed and executed at once, so the fragments match mLastTab before the title bar
            // buttons are updated.
            ft.commitAllowingStateLoss();
            this.getSupportFragmentManager().executePendingTransactions();
            changeTitleBarButtonsState();

        } else if (mLastTab.sonFragment != null) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.detach(mLastTab.sonFragment);
            mLastTab.sonFragment = null;

            ft.attach(mLastTab.parentFragment);

            ft.commitAllowingStateLoss();
            this.getSupportFragmentManager().executePendingTransactions();
            changeTitleBarButtonsState();
        }

        AdsCaller.callAd(this);

    }

    /** Funcion adaptada para la creacion de Fragment hijos */
    public void changeCurrentTabFragment(String clss, Bundle args) {
        // Opens a child in the current tab. An existing child is detached, removed and replaced,
        // and the parent is detached only when no child was open. Every child uses the fragment
        // tag "EXTRA".
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

        if (mLastTab.sonFragment != null) {
            ft.detach(mLastTab.sonFragment);
            ft.remove(mLastTab.sonFragment);
            mLastTab.sonFragment = null;
        } else {
            ft.detach(mLastTab.parentFragment);
        }

        mLastTab.sonFragment = Fragment.instantiate(this, clss, args);

        ft.add(R.id.realtabcontent, mLastTab.sonFragment, "EXTRA");

        ft.commitAllowingStateLoss();
        this.getSupportFragmentManager().executePendingTransactions();
        changeTitleBarButtonsState();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super for the first press of the hardware search key, so
        // only the title bar button starts a search. Repeated presses still reach super.
        if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
            return false; // disable search hardware button
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // Before any tab exists, back keeps the default behaviour.
        if(mLastTab == null){
            super.onBackPressed();
        }else {

        // With a child open, back returns to its parent and the activity stays open.
        if (mLastTab.sonFragment != null) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.detach(mLastTab.sonFragment);
            mLastTab.sonFragment = null;

            ft.attach(mLastTab.parentFragment);

            ft.commitAllowingStateLoss();
            this.getSupportFragmentManager().executePendingTransactions();

            changeTitleBarButtonsState();
        } else {

            // Verifica que no hayan videos descargandose para preguntar al usuario si quiere cancelar o no
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Yes button clicked
                        File SDCardRoot = getExternalFilesDir(null);
                        Set<String> files = downloadQueue.keySet();

                        for (String file : files) { // Elimina todos aquellos que se estaban descargando
                            // Entries that are null or already cancelled are skipped. For the
                            // others, the cancel is posted through cancelDownload and the file
                            // under getExternalFilesDir is deleted.
                            if (downloadQueue.get(file) != null && !downloadQueue.get(file).isCancelled()) {
                                File f = new File(SDCardRoot, file);
                                cancelDownload(file);
                                f.delete();
                            }
                        }
                        // Folders are saved before exiting on both paths, and the save result is
                        // only logged.
                        TabInfo t = mapTabInfo.get("Tab3");
                        FolderActivity f = (FolderActivity) (t.parentFragment);
                        if (f.save()) {
                            pDebug("Se salvaron los folders");
                        } else {
                            pDebug("No se salvaron los folders");
                        }
                        // LanleDorActivity.super is needed inside the listener to reach the
                        // activity's own back handling rather than this override.
                        LanleDorActivity.super.onBackPressed();

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // No button clicked
                        break;
                    }
                }
            };

            // An exit is confirmed only when downloadQueue holds entries. Entries kept for 1.5 s
            // after a cancel count too.
            if (!downloadQueue.isEmpty()) {
                createDialogInterface(dialogClickListener, getString(R.string.do_you_cancel) + " " + getString(R.string.all_videos_exit));
            } else {
                TabInfo t = mapTabInfo.get("Tab3");
                FolderActivity f = (FolderActivity) (t.parentFragment);
                if (f.save()) {
                    pDebug("Se salvaron los folders");
                } else {
                    pDebug("No se salvaron los folders");
                }
                super.onBackPressed();
            }
        }
        
        }
   
    }

    private void changeTitleBarButtonsState() {
        // Search and refresh are shown or hidden together, and only when both buttons exist.
        if (searchButton != null && refreshButton != null) {
            // Refresh and search are hidden on Folders, Lanledor and Descargas. They show only on
            // Tab1 and Tab2.
            if (mLastTab.tag.equals("Tab3") || mLastTab.tag.equals("Tab4") || mLastTab.tag.equals("Tab5")) {
                refreshButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            } else {
                refreshButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
            }
        }

        if (backButton != null) {
            // The back button appears only while a child fragment is open.
            if (mLastTab.sonFragment != null) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }

        if (addButton != null) {

            if (mLastTab.sonFragment == null && mLastTab.tag.equals("Tab3")) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * State for one tab. parentFragment is created on the first visit or found from saved state,
     * and sonFragment holds at most one child opened on top of it.
     */
    private class TabInfo {

        private String tag;
        private Fragment parentFragment;
        private Fragment sonFragment; // Sirve cuando de un fragment se debe abrir otro
        private Class clss;
        private Bundle args;

        TabInfo(String tag, Class clazz, Bundle args) {
            this.tag = tag;
            this.clss = clazz;
            this.args = args;
        }

    }

    class TabFactory implements TabHost.TabContentFactory {

        private final Context mContext;

        public TabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            // Content for every tab is this empty view, because fragments provide what is actually
            // shown.
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }

    /** Crea un Alert Dialog a partir de un resource string id */
    public void createAlertDialog(final int msg, final long time) {
        // The string is resolved when this is called. The dialog is shown on the handler's thread
        // and dismissed after time ms, for example 2000 ms for no_download_link.
        if (handler == null) {
            handler = new Handler();
        }

        class CreateAlertDialog implements Runnable {

            String msg;
            long time;

            public CreateAlertDialog(String msg, long time) {
                this.msg = msg;
                this.time = time;
            }

            @Override
            public void run() {
                AlertDialog alert = new AlertDialog.Builder(LanleDorActivity.this).create();
                alert.setMessage(this.msg);
                alert.show();

                timerDelayRemoveDialog(time, alert);
            }
        }

        handler.post(new CreateAlertDialog(getResources().getString(msg), time));
    }

    /**
     * Same as the resource version, but takes the text directly.
     */
    public void createAlertDialog(final String msg, final long time) {
        if (handler == null) {
            handler = new Handler();
        }

        class CreateAlertDialog implements Runnable {

            String msg;
            long time;

            public CreateAlertDialog(String msg, long time) {
                this.msg = msg;
                this.time = time;
            }

            @Override
            public void run() {
                AlertDialog alert = new AlertDialog.Builder(LanleDorActivity.this).create();
                alert.setMessage(this.msg);
                alert.show();

                timerDelayRemoveDialog(time, alert);
            }
        }

        handler.post(new CreateAlertDialog(msg, time));
    }

    /** Elimina el dialog pasado como parametro dentro del tiempo requerido */
    public void timerDelayRemoveDialog(final long time, final Dialog d) {
        // Dismisses d after time milliseconds on the handler's thread, whether or not it is still
        // showing.
        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                d.dismiss();
            }
        }, time);
    }

    public void callProgressDialog(final int resId) {
        if (handler == null) {
            handler = new Handler();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // One dialog at a time: stopProgressDialog dismisses only the latest, so one still
                // showing from a load started before is dismissed here.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Indeterminate and cancelable, titled please_wait with the given resource as its
                // message.
                progressDialog = ProgressDialog.show(LanleDorActivity.this, getResources().getText(R.string.please_wait),
                        getResources().getText(resId), true, true);
            }
        });

    }

    /**
     * Runs on the caller's thread without posting. It returns true only when a dialog was showing
     * and is now dismissed, and the volatile field lets it see the dialog last stored by
     * callProgressDialog.
     */
    public boolean stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

}
