package com.lanledor;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int circleCrop = 0x7f010005;
        public static final int imageAspectRatio = 0x7f010004;
        public static final int imageAspectRatioAdjust = 0x7f010003;
    }
    public static final class drawable {
        public static final int about_lanledor = 0x7f020000;
        public static final int about_lanledor_selector = 0x7f020001;
        public static final int about_math2mep = 0x7f020002;
        public static final int add_folder = 0x7f020003;
        public static final int add_pro = 0x7f020004;
        public static final int add_store = 0x7f020005;
        public static final int add_subscribe = 0x7f020006;
        public static final int background_rect = 0x7f020007;
        public static final int buscar_blanco = 0x7f020008;
        public static final int button_grip = 0x7f020009;
        public static final int button_grip3 = 0x7f02000a;
        public static final int button_left_tab_effect = 0x7f02000b;
        public static final int button_left_tab_effect_corrected = 0x7f02000c;
        public static final int button_right_tab_effect = 0x7f02000d;
        public static final int button_right_tab_effect_corrected = 0x7f02000e;
        public static final int button_tab_effect = 0x7f02000f;
        public static final int cancel_icon = 0x7f020010;
        public static final int checkbox_image = 0x7f020011;
        public static final int close_blue = 0x7f020012;
        public static final int close_dialog = 0x7f020013;
        public static final int close_dialog2 = 0x7f020014;
        public static final int default_lanledor_cap_2 = 0x7f020015;
        public static final int divider_vertical_bright = 0x7f020016;
        public static final int divider_vertical_dark = 0x7f020017;
        public static final int donate_button = 0x7f020018;
        public static final int download_icon = 0x7f020019;
        public static final int download_icon_off = 0x7f02001a;
        public static final int download_icon_tab = 0x7f02001b;
        public static final int drop_down_icon = 0x7f02001c;
        public static final int elipse_new = 0x7f02001d;
        public static final int exit = 0x7f02001e;
        public static final int facebook = 0x7f02001f;
        public static final int folder_video = 0x7f020020;
        public static final int folder_videop = 0x7f020021;
        public static final int folders_selector = 0x7f020022;
        public static final int fondo_degradado_m2m = 0x7f020023;
        public static final int fondo_titulo = 0x7f020024;
        public static final int fondo_titulo2 = 0x7f020025;
        public static final int gallery = 0x7f020026;
        public static final int galleryp = 0x7f020027;
        public static final int gallerys = 0x7f020028;
        public static final int gplus = 0x7f020029;
        public static final int hqdefault = 0x7f02002a;
        public static final int ic_list_more = 0x7f02002b;
        public static final int ic_list_more_selected = 0x7f02002c;
        public static final int ic_menu_add = 0x7f02002d;
        public static final int ic_menu_refresh = 0x7f02002e;
        public static final int ic_menu_search = 0x7f02002f;
        public static final int icon_edit2 = 0x7f020030;
        public static final int icon_title_bar = 0x7f020031;
        public static final int list_divider = 0x7f020032;
        public static final int logo_png_m2m = 0x7f020033;
        public static final int lanledor_cuadrado = 0x7f020034;
        public static final int lanledor_logo_redondo = 0x7f020035;
        public static final int next = 0x7f020036;
        public static final int pig_gordito = 0x7f020037;
        public static final int pkus_alone = 0x7f020038;
        public static final int playlist = 0x7f020039;
        public static final int playlist_selector = 0x7f02003a;
        public static final int playlistp = 0x7f02003b;
        public static final int plus = 0x7f02003c;
        public static final int publicidad_tienda = 0x7f02003d;
        public static final int quickaction_arrow_down = 0x7f02003e;
        public static final int quickaction_arrow_up = 0x7f02003f;
        public static final int quickaction_background = 0x7f020040;
        public static final int quickaction_bottom_frame = 0x7f020041;
        public static final int quickaction_slider_background = 0x7f020042;
        public static final int quickaction_slider_btn = 0x7f020043;
        public static final int quickaction_slider_btn_normal = 0x7f020044;
        public static final int quickaction_slider_btn_on = 0x7f020045;
        public static final int quickaction_slider_btn_pressed = 0x7f020046;
        public static final int quickaction_slider_btn_selected = 0x7f020047;
        public static final int quickaction_slider_grip_left = 0x7f020048;
        public static final int quickaction_slider_grip_right = 0x7f020049;
        public static final int quickaction_top_frame = 0x7f02004a;
        public static final int recent_selector = 0x7f02004b;
        public static final int recent_video = 0x7f02004c;
        public static final int recent_videop = 0x7f02004d;
        public static final int reload_blanco = 0x7f02004e;
        public static final int remove_folder = 0x7f02004f;
        public static final int selected_left_tab = 0x7f020050;
        public static final int selected_left_tab_corrected = 0x7f020051;
        public static final int selected_right_tab = 0x7f020052;
        public static final int selected_right_tab_corrected = 0x7f020053;
        public static final int selected_tab = 0x7f020054;
        public static final int share_button = 0x7f020055;
        public static final int splash_scalable = 0x7f020056;
        public static final int splash_screen = 0x7f020057;
        public static final int splash_screen_old = 0x7f020058;
        public static final int subscribe_lanledor = 0x7f020059;
        public static final int subscribe_lanledor_old = 0x7f02005a;
        public static final int tab_divider = 0x7f02005b;
        public static final int text_color_effect = 0x7f02005c;
        public static final int textfield_default = 0x7f02005d;
        public static final int tmp_splash_screen = 0x7f02005e;
        public static final int trash_icon = 0x7f02005f;
        public static final int twitter = 0x7f020060;
        public static final int unselected_left_tab = 0x7f020061;
        public static final int unselected_left_tab_corrected = 0x7f020062;
        public static final int unselected_right_tab = 0x7f020063;
        public static final int unselected_right_tab_corrected = 0x7f020064;
        public static final int unselected_tab = 0x7f020065;
        public static final int you_tube = 0x7f020066;
    }
    public static final class layout {
        public static final int about_lanledor = 0x7f030000;
        public static final int action_item = 0x7f030001;
        public static final int ad_row = 0x7f030002;
        public static final int add_folder = 0x7f030003;
        public static final int add_to_folder = 0x7f030004;
        public static final int add_to_folder_row = 0x7f030005;
        public static final int dialog_download_pro = 0x7f030006;
        public static final int dialog_store = 0x7f030007;
        public static final int dialog_subscribe_lanledor = 0x7f030008;
        public static final int dialog_tienda = 0x7f030009;
        public static final int list = 0x7f03000a;
        public static final int list_layout = 0x7f03000b;
        public static final int list_layout2 = 0x7f03000c;
        public static final int list_layout3 = 0x7f03000d;
        public static final int new_row_youtube = 0x7f03000e;
        public static final int new_row_youtube_playlist = 0x7f03000f;
        public static final int new_row_youtube_v2 = 0x7f030010;
        public static final int new_row_youtube_v3 = 0x7f030011;
        public static final int playlistvid_layout = 0x7f030012;
        public static final int quickaction = 0x7f030013;
        public static final int row_container = 0x7f030014;
        public static final int row_downloaded = 0x7f030015;
        public static final int row_downloaded2 = 0x7f030016;
        public static final int row_folder = 0x7f030017;
        public static final int row_youtube_text = 0x7f030018;
        public static final int tab_layout = 0x7f030019;
        public static final int tabhost_main = 0x7f03001a;
        public static final int title_add_folder_dialog = 0x7f03001b;
        public static final int title_bar = 0x7f03001c;
        public static final int video_downloaded_play_view = 0x7f03001d;
        public static final int youtube_video_player = 0x7f03001e;
    }
    public static final class anim {
        public static final int grow_from_bottom = 0x7f040000;
        public static final int grow_from_bottomleft_to_topright = 0x7f040001;
        public static final int grow_from_bottomright_to_topleft = 0x7f040002;
        public static final int grow_from_top = 0x7f040003;
        public static final int grow_from_topleft_to_bottomright = 0x7f040004;
        public static final int grow_from_topright_to_bottomleft = 0x7f040005;
        public static final int rail = 0x7f040006;
        public static final int shrink_from_bottom = 0x7f040007;
        public static final int shrink_from_bottomleft_to_topright = 0x7f040008;
        public static final int shrink_from_bottomright_to_topleft = 0x7f040009;
        public static final int shrink_from_top = 0x7f04000a;
        public static final int shrink_from_topleft_to_bottomright = 0x7f04000b;
        public static final int shrink_from_topright_to_bottomleft = 0x7f04000c;
    }
    public static final class color {
        public static final int azul_fila = 0x7f070000;
        public static final int azul_tab_selected = 0x7f070001;
        public static final int azul_tab_unselected = 0x7f070002;
        public static final int blanco = 0x7f070003;
        public static final int blanco_pressed = 0x7f070004;
        public static final int blue_not_pressed = 0x7f070005;
        public static final int gris_fecha = 0x7f070006;
        public static final int gris_fuerte = 0x7f070007;
        public static final int gris_ligero = 0x7f070008;
        public static final int gris_ligero_trans = 0x7f070009;
        public static final int negro = 0x7f07000a;
        public static final int negro_barra_titulo = 0x7f07000b;
        public static final int negro_donar = 0x7f07000c;
        public static final int rojo = 0x7f07000d;
    }
    public static final class string {
        public static final int accept = 0x7f060051;
        public static final int add_folder = 0x7f060001;
        public static final int add_to_folder = 0x7f060002;
        public static final int all_videos_exit = 0x7f060003;
        public static final int already_downloaded = 0x7f060004;
        public static final int any_question = 0x7f060005;
        public static final int app_credits = 0x7f060006;
        public static final int app_name = 0x7f060007;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f060052;
        public static final int auth_google_play_services_client_google_display_name = 0x7f060053;
        public static final int benefits_list = 0x7f060008;
        public static final int benefits_string = 0x7f060009;
        public static final int buy_store = 0x7f06000a;
        public static final int cancel = 0x7f06000b;
        public static final int close = 0x7f06000c;
        public static final int common_google_play_services_unknown_issue = 0x7f060000;
        public static final int create_calendar_message = 0x7f060054;
        public static final int create_calendar_title = 0x7f060055;
        public static final int decline = 0x7f060056;
        public static final int delete_downloaded = 0x7f06000d;
        public static final int delete_folder = 0x7f06000e;
        public static final int delete_video = 0x7f06000f;
        public static final int do_you_cancel = 0x7f060010;
        public static final int do_you_remove_vid = 0x7f060011;
        public static final int donate = 0x7f060012;
        public static final int donation = 0x7f060013;
        public static final int dont_forget_subscribe = 0x7f060014;
        public static final int download_cancel = 0x7f060015;
        public static final int download_completed = 0x7f060016;
        public static final int download_pro = 0x7f060017;
        public static final int download_url = 0x7f060018;
        public static final int downloaded_videos = 0x7f060019;
        public static final int downloading_list = 0x7f06001a;
        public static final int error_player = 0x7f06001b;
        public static final int except_youtube = 0x7f06001c;
        public static final int first_paragraph = 0x7f06001d;
        public static final int folder_file_name = 0x7f06001e;
        public static final int from_lanledor = 0x7f06001f;
        public static final int hello = 0x7f060020;
        public static final int hint_search = 0x7f060021;
        public static final int if_you = 0x7f060022;
        public static final int loading_playlists = 0x7f060023;
        public static final int loading_videos = 0x7f060024;
        public static final int max_download_reached = 0x7f060025;
        public static final int max_downloads = 0x7f060026;
        public static final int more_info = 0x7f060027;
        public static final int new_string = 0x7f060028;
        public static final int no = 0x7f060029;
        public static final int no_download_link = 0x7f06002a;
        public static final int no_downloaded = 0x7f06002b;
        public static final int no_external_mem = 0x7f06002c;
        public static final int no_folders = 0x7f06002d;
        public static final int no_internet = 0x7f06002e;
        public static final int no_thanks = 0x7f06002f;
        public static final int no_videos = 0x7f060030;
        public static final int plase_take = 0x7f060031;
        public static final int please_wait = 0x7f060032;
        public static final int questions_email = 0x7f060033;
        public static final int rate = 0x7f060034;
        public static final int remind_me = 0x7f060035;
        public static final int remove_from_folder = 0x7f060036;
        public static final int rename_folder = 0x7f060037;
        public static final int reproductions = 0x7f060038;
        public static final int save = 0x7f060039;
        public static final int sd_ro = 0x7f06003a;
        public static final int search_results = 0x7f06003b;
        public static final int second_paragraph = 0x7f06003c;
        public static final int share = 0x7f06003d;
        public static final int sharing_website = 0x7f06003e;
        public static final int store_banks = 0x7f06003f;
        public static final int store_lanledor = 0x7f060040;
        public static final int store_picture_message = 0x7f060057;
        public static final int store_picture_title = 0x7f060058;
        public static final int subject = 0x7f060041;
        public static final int subscribe = 0x7f060042;
        public static final int subscribing = 0x7f060043;
        public static final int thank_you_download = 0x7f060044;
        public static final int title = 0x7f060045;
        public static final int unable_playlist = 0x7f060046;
        public static final int unable_videos = 0x7f060047;
        public static final int version = 0x7f060048;
        public static final int video_already_downloading = 0x7f060049;
        public static final int video_downloading = 0x7f06004a;
        public static final int views = 0x7f06004b;
        public static final int views_channel = 0x7f06004c;
        public static final int visit_lanledor = 0x7f06004d;
        public static final int watch_first = 0x7f06004e;
        public static final int watch_the_video = 0x7f06004f;
        public static final int yes = 0x7f060050;
    }
    public static final class xml {
        public static final int searchable = 0x7f050000;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f080000;
    }
    public static final class id {
        public static final int none = 0x7f0b0002;
        public static final int iv_icon = 0x7f0b000e;
        public static final int tv_title = 0x7f0b000f;
        public static final int title = 0x7f0b0018;
        public static final int folderName = 0x7f0b0011;
        public static final int saveButton = 0x7f0b0012;
        public static final int cancelButton = 0x7f0b0013;
        public static final int textTitleDialog = 0x7f0b0014;
        public static final int addButtonDialog = 0x7f0b0015;
        public static final int closeButton = 0x7f0b001a;
        public static final int imageViewPublicidadTienda = 0x7f0b001f;
        public static final int textView1 = 0x7f0b001d;
        public static final int webViewPaypalComprar = 0x7f0b0021;
        public static final int adView = 0x7f0b0010;
        public static final int folders_listView = 0x7f0b0016;
        public static final int emptyText = 0x7f0b0017;
        public static final int buttonCloseDialog = 0x7f0b001e;
        public static final int textView2 = 0x7f0b0020;
        public static final int webViewDineromailComprar = 0x7f0b0023;
        public static final int textView3 = 0x7f0b0022;
        public static final int textView4 = 0x7f0b0024;
        public static final int i_more = 0x7f0b0025;
        public static final int divider_image = 0x7f0b0028;
        public static final int t_name = 0x7f0b0026;
        public static final int vid_cap = 0x7f0b0027;
        public static final int quickaction_button = 0x7f0b0029;
        public static final int vid_cap_container = 0x7f0b0034;
        public static final int vid_plist_number = 0x7f0b002d;
        public static final int playlist_newvids = 0x7f0b0033;
        public static final int playlist_novids = 0x7f0b0032;
        public static final int playlist_cap = 0x7f0b0030;
        public static final int vid_fecha = 0x7f0b002b;
        public static final int video_title = 0x7f0b002c;
        public static final int video_views = 0x7f0b002e;
        public static final int video_duration = 0x7f0b002a;
        public static final int playlist_titulo = 0x7f0b0031;
        public static final int playlist_name_container = 0x7f0b0035;
        public static final int playlist_name = 0x7f0b0036;
        public static final int checkBoxThumbnail = 0x7f0b0037;
        public static final int header2 = 0x7f0b0038;
        public static final int scrollView1 = 0x7f0b0003;
        public static final int title_1 = 0x7f0b0004;
        public static final int title_2 = 0x7f0b0005;
        public static final int buttonAdd = 0x7f0b004f;
        public static final int buttonSearch = 0x7f0b004e;
        public static final int buttonRefresh = 0x7f0b0050;
        public static final int buttonBack = 0x7f0b0051;
        public static final int buttonSubscribe = 0x7f0b0052;
        public static final int scroll = 0x7f0b0039;
        public static final int tracks = 0x7f0b003b;
        public static final int arrow_up = 0x7f0b003a;
        public static final int arrow_down = 0x7f0b003d;
        public static final int footer = 0x7f0b003c;
        public static final int imageView1 = 0x7f0b003f;
        public static final int rowContainer1 = 0x7f0b003e;
        public static final int rowContainer2 = 0x7f0b0040;
        public static final int video_downloaded_thumbnail = 0x7f0b0041;
        public static final int video_downloaded_size = 0x7f0b0043;
        public static final int video_downloaded_title = 0x7f0b0044;
        public static final int video_downloaded_progressBar = 0x7f0b0045;
        public static final int folder_name = 0x7f0b0046;
        public static final int tab_layout_background = 0x7f0b0048;
        public static final int divider_left = 0x7f0b0049;
        public static final int tab_image = 0x7f0b004a;
        public static final int divider_right = 0x7f0b004b;
        public static final int tab_name = 0x7f0b004c;
        public static final int realtabcontent = 0x7f0b004d;
        public static final int buttonEdit = 0x7f0b0047;
        public static final int textViewTitle = 0x7f0b0055;
        public static final int youtube_view = 0x7f0b0056;
        public static final int player_container = 0x7f0b0054;
        public static final int surface_view = 0x7f0b0053;
        public static final int buttonDeleteVideoDownloaded = 0x7f0b0042;
        public static final int player_buttons_container = 0x7f0b0057;
        public static final int imageViewShare = 0x7f0b0058;
        public static final int imageViewFolder = 0x7f0b0059;
        public static final int imageViewDownload = 0x7f0b005a;
        public static final int deleteFolder = 0x7f0b005b;
        public static final int renameFolder = 0x7f0b005c;
        public static final int new_vid = 0x7f0b002f;
        public static final int buttonTwitter = 0x7f0b0007;
        public static final int buttonFacebook = 0x7f0b0006;
        public static final int buttonGplus = 0x7f0b0008;
        public static final int buttonYoutube = 0x7f0b0009;
        public static final int contactLanledor = 0x7f0b000d;
        public static final int tiendaLanleDor = 0x7f0b000c;
        public static final int boton_donacion = 0x7f0b000a;
        public static final int buttonShareLanledor = 0x7f0b000b;
        public static final int addStore = 0x7f0b001b;
        public static final int addSubscribe = 0x7f0b001c;
        public static final int addPro = 0x7f0b0019;
        public static final int adjust_height = 0x7f0b0000;
        public static final int adjust_width = 0x7f0b0001;
    }
    public static final class style {
        public static final int Animations = 0x7f090000;
        public static final int Animations_PopDownMenu = 0x7f090001;
        public static final int Animations_PopDownMenu_Center = 0x7f090002;
        public static final int Animations_PopDownMenu_Left = 0x7f090003;
        public static final int Animations_PopDownMenu_Right = 0x7f090004;
        public static final int Animations_PopUpMenu = 0x7f090005;
        public static final int Animations_PopUpMenu_Center = 0x7f090006;
        public static final int Animations_PopUpMenu_Left = 0x7f090007;
        public static final int Animations_PopUpMenu_Right = 0x7f090008;
        public static final int NoTitleText = 0x7f090009;
        public static final int Theme_IAPTheme = 0x7f09000a;
        public static final int custom_title_dialog = 0x7f09000b;
        public static final int custom_titlebar = 0x7f09000c;
    }
    public static final class menu {
        public static final int folder_context_menu = 0x7f0a0000;
    }
    public static final class styleable {
        /**
          <p>This symbol is the offset where the {@link com.lanledor.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.lanledor.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.lanledor.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
        */
        public static final int AdsAttrs_adUnitId = 2;
        /**
          <p>This symbol is the offset where the {@link com.lanledor.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link com.lanledor.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link com.lanledor.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /** Attributes that can be used with a LoadingImageView.
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
    };
}
