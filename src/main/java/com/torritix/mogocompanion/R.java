package com.torritix.mogocompanion;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int bg_app_toast = 2131165305;

    public static int bg_avatar = 2131165306;

    public static int bg_badge_count = 2131165307;

    public static int bg_blocked_icon = 2131165308;

    public static int bg_bubble_mine = 2131165309;

    public static int bg_bubble_theirs = 2131165310;

    public static int bg_camera = 2131165311;

    public static int bg_circle_button = 2131165312;

    public static int bg_circle_tick = 2131165313;

    public static int bg_complete = 2131165314;

    public static int bg_composer = 2131165315;

    public static int bg_dot = 2131165316;

    public static int bg_error_box = 2131165317;

    public static int bg_featured = 2131165318;

    public static int bg_featured_empty = 2131165319;

    public static int bg_icon_circle = 2131165320;

    public static int bg_icon_tile = 2131165321;

    public static int bg_inset = 2131165322;

    public static int bg_inset_card = 2131165323;

    public static int bg_notice = 2131165324;

    public static int bg_pill_free = 2131165325;

    public static int bg_pill_neutral = 2131165326;

    public static int bg_pill_vip = 2131165327;

    public static int bg_ring_free = 2131165328;

    public static int bg_ring_vip = 2131165329;

    public static int bg_segment = 2131165330;

    public static int bg_send_button = 2131165331;

    public static int bg_set_number = 2131165332;

    public static int bg_sheet = 2131165333;

    public static int bg_sheet_handle = 2131165334;

    public static int bg_system_pill = 2131165335;

    public static int bg_tag = 2131165336;

    public static int bg_tile_gold = 2131165337;

    public static int bg_tile_missing = 2131165338;

    public static int bg_tile_owned = 2131165339;

    public static int bg_unread = 2131165340;

    public static int bg_unread_count = 2131165341;

    public static int ic_album = 2131165376;

    public static int ic_availability = 2131165378;

    public static int ic_badge_check = 2131165379;

    public static int ic_ban = 2131165380;

    public static int ic_bell = 2131165381;

    public static int ic_camera = 2131165388;

    public static int ic_check = 2131165389;

    public static int ic_chevron_right = 2131165390;

    public static int ic_clipboard = 2131165392;

    public static int ic_clock = 2131165393;

    public static int ic_copy = 2131165395;

    public static int ic_crown = 2131165396;

    public static int ic_dice = 2131165397;

    public static int ic_external = 2131165400;

    public static int ic_flag = 2131165401;

    public static int ic_flask = 2131165402;

    public static int ic_gift = 2131165403;

    public static int ic_globe = 2131165404;

    public static int ic_heart = 2131165405;

    public static int ic_heart_filled = 2131165406;

    public static int ic_home = 2131165407;

    public static int ic_image = 2131165408;

    public static int ic_launcher_background = 2131165410;

    public static int ic_lock = 2131165411;

    public static int ic_logout = 2131165412;

    public static int ic_mail = 2131165416;

    public static int ic_message = 2131165417;

    public static int ic_minus = 2131165418;

    public static int ic_more = 2131165419;

    public static int ic_partners = 2131165426;

    public static int ic_plus = 2131165429;

    public static int ic_profile = 2131165430;

    public static int ic_receipt = 2131165431;

    public static int ic_scan = 2131165432;

    public static int ic_search = 2131165433;

    public static int ic_send = 2131165435;

    public static int ic_settings = 2131165436;

    public static int ic_shield = 2131165437;

    public static int ic_shield_check = 2131165438;

    public static int ic_shield_off = 2131165439;

    public static int ic_sparkle = 2131165440;

    public static int ic_staff = 2131165441;

    public static int ic_star = 2131165442;

    public static int ic_store = 2131165443;

    public static int ic_swap = 2131165444;

    public static int ic_tag = 2131165445;

    public static int ic_ticket = 2131165446;

    public static int ic_trash = 2131165447;

    public static int ic_undo = 2131165448;

    public static int ic_user_check = 2131165449;

    public static int ic_user_minus = 2131165450;

    public static int ic_user_plus = 2131165451;

    public static int ic_volume_off = 2131165452;

    public static int ic_warning = 2131165453;

    public static int ic_x = 2131165454;

    public static int switch_thumb = 2131165528;

    public static int switch_track = 2131165529;

    public static int tycoon_hub_logo = 2131165533;
  }

  public static final class style {
    private style() {}

    public static int ShapeAppearance_Tycoon_ChatImage = 2131886502;

    public static int ShapeAppearance_Tycoon_Circle = 2131886503;

    public static int ShapeAppearance_Tycoon_Dialog = 2131886504;

    public static int ThemeOverlay_Tycoon_BottomSheet = 2131886902;

    public static int ThemeOverlay_Tycoon_Dialog = 2131886903;

    public static int Theme_TycoonHub = 2131886781;

    public static int Tycoon_BottomSheet = 2131886904;

    public static int Tycoon_DialogBody = 2131886905;

    public static int Tycoon_DialogButton = 2131886906;

    public static int Tycoon_DialogButton_Quiet = 2131886907;

    public static int Tycoon_DialogTitle = 2131886908;

    public static int Tycoon_Divider = 2131886909;

    public static int Tycoon_NavIndicator = 2131886910;

    public static int Tycoon_RowLabel = 2131886911;

    public static int Tycoon_RowValue = 2131886912;

    public static int Tycoon_SectionLabel = 2131886913;

    public static int Widget_Tycoon_HorizontalScrollView = 2131887327;

    public static int Widget_Tycoon_NestedScrollView = 2131887328;

    public static int Widget_Tycoon_ScrollView = 2131887329;

    public static int Widget_Tycoon_Switch = 2131887330;

    public static int Widget_Tycoon_TextField = 2131887331;
  }

  public static final class menu {
    private menu() {}

    public static int menu_bottom_navigation = 2131558400;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;
  }

  public static final class id {
    private id() {}

    public static int adContainer = 2131230791;

    public static int adminRoot = 2131230795;

    public static int appToast = 2131230806;

    public static int appToastIcon = 2131230807;

    public static int appToastIconBg = 2131230808;

    public static int appToastText = 2131230809;

    public static int avatarChat = 2131230820;

    public static int avatarEdit = 2131230821;

    public static int avatarFriend = 2131230822;

    public static int avatarHost = 2131230823;

    public static int avatarImage = 2131230824;

    public static int avatarInitial = 2131230825;

    public static int avatarMember = 2131230826;

    public static int avatarOrder = 2131230827;

    public static int avatarOther = 2131230828;

    public static int avatarProfile = 2131230829;

    public static int avatarRequest = 2131230830;

    public static int avatarSeller = 2131230831;

    public static int avatarTrader = 2131230832;

    public static int avatarUser = 2131230833;

    public static int badgeActive = 2131230835;

    public static int badgeComplete = 2131230836;

    public static int badgeFree = 2131230837;

    public static int badgeIcon = 2131230838;

    public static int badgeIconBg = 2131230839;

    public static int badgeUnread = 2131230840;

    public static int badgeVip = 2131230841;

    public static int bannerShield = 2131230842;

    public static int blockedRoot = 2131230849;

    public static int bottomNavigation = 2131230852;

    public static int buttonAccept = 2131230862;

    public static int buttonAction = 2131230863;

    public static int buttonAddGet = 2131230864;

    public static int buttonAddGive = 2131230865;

    public static int buttonAddLink = 2131230866;

    public static int buttonAll = 2131230867;

    public static int buttonApplications = 2131230868;

    public static int buttonApprove = 2131230869;

    public static int buttonAttach = 2131230870;

    public static int buttonBack = 2131230871;

    public static int buttonBackToLogin = 2131230872;

    public static int buttonBan = 2131230873;

    public static int buttonBestTrade = 2131230874;

    public static int buttonBlockedLogout = 2131230875;

    public static int buttonCamera = 2131230876;

    public static int buttonCancel = 2131230877;

    public static int buttonChangePhoto = 2131230878;

    public static int buttonClaim = 2131230879;

    public static int buttonCollected = 2131230880;

    public static int buttonCompletion = 2131230881;

    public static int buttonContext = 2131230882;

    public static int buttonCopyCode = 2131230883;

    public static int buttonCopyLink = 2131230884;

    public static int buttonCreateAccount = 2131230885;

    public static int buttonDecline = 2131230886;

    public static int buttonDelete = 2131230887;

    public static int buttonDeleteAccount = 2131230888;

    public static int buttonDisputes = 2131230889;

    public static int buttonDone = 2131230890;

    public static int buttonEdit = 2131230891;

    public static int buttonEditProfile = 2131230892;

    public static int buttonFeature = 2131230893;

    public static int buttonFinishProfile = 2131230894;

    public static int buttonGetFeatured = 2131230895;

    public static int buttonGoogle = 2131230896;

    public static int buttonHubAction = 2131230897;

    public static int buttonImport = 2131230898;

    public static int buttonImportAlbum = 2131230899;

    public static int buttonLift = 2131230900;

    public static int buttonLogin = 2131230901;

    public static int buttonLogout = 2131230902;

    public static int buttonMakeActive = 2131230903;

    public static int buttonManage = 2131230904;

    public static int buttonManageUsers = 2131230905;

    public static int buttonMarkMissing = 2131230906;

    public static int buttonMinus = 2131230907;

    public static int buttonMissing = 2131230908;

    public static int buttonMore = 2131230909;

    public static int buttonMute = 2131230910;

    public static int buttonMyOrders = 2131230911;

    public static int buttonNewService = 2131230912;

    public static int buttonNoShields = 2131230913;

    public static int buttonNotifications = 2131230914;

    public static int buttonOpenLink = 2131230915;

    public static int buttonOrder = 2131230916;

    public static int buttonPause = 2131230918;

    public static int buttonPlus = 2131230919;

    public static int buttonPrimary = 2131230920;

    public static int buttonProfile = 2131230921;

    public static int buttonPropose = 2131230922;

    public static int buttonPublish = 2131230923;

    public static int buttonRegister = 2131230924;

    public static int buttonReject = 2131230925;

    public static int buttonRemove = 2131230926;

    public static int buttonRemoveSticker = 2131230927;

    public static int buttonRestore = 2131230928;

    public static int buttonRoleMember = 2131230929;

    public static int buttonRoleStaff = 2131230930;

    public static int buttonSave = 2131230931;

    public static int buttonSaveProfile = 2131230932;

    public static int buttonSearch = 2131230933;

    public static int buttonSecondary = 2131230934;

    public static int buttonSeller = 2131230935;

    public static int buttonSend = 2131230936;

    public static int buttonSettings = 2131230937;

    public static int buttonSlotsMinus = 2131230938;

    public static int buttonSlotsPlus = 2131230939;

    public static int buttonSpares = 2131230940;

    public static int buttonStickerMinus = 2131230941;

    public static int buttonStickerPlus = 2131230942;

    public static int buttonStickerStars = 2131230943;

    public static int buttonSubscribe = 2131230944;

    public static int buttonSuspend = 2131230945;

    public static int buttonTabOne = 2131230946;

    public static int buttonTabTwo = 2131230947;

    public static int buttonViewLog = 2131230948;

    public static int buttonViewRequests = 2131230949;

    public static int buttonWarn = 2131230950;

    public static int buttonWishlist = 2131230951;

    public static int cardAd = 2131230955;

    public static int cardChats = 2131230956;

    public static int cardContext = 2131230957;

    public static int cardCreateService = 2131230958;

    public static int cardFeature = 2131230959;

    public static int cardFriendInfo = 2131230960;

    public static int cardFriends = 2131230961;

    public static int cardGiveaways = 2131230962;

    public static int cardHost = 2131230963;

    public static int cardLink = 2131230964;

    public static int cardList = 2131230965;

    public static int cardNotice = 2131230966;

    public static int cardNotifications = 2131230967;

    public static int cardOpenFriends = 2131230968;

    public static int cardReason = 2131230969;

    public static int cardRequestsBanner = 2131230970;

    public static int cardResetAlbum = 2131230971;

    public static int cardResults = 2131230972;

    public static int cardReviews = 2131230973;

    public static int cardRewards = 2131230974;

    public static int cardSeason = 2131230975;

    public static int cardServices = 2131230976;

    public static int cardSets = 2131230977;

    public static int cardShields = 2131230978;

    public static int cardStaffLocked = 2131230979;

    public static int cardStickerTrading = 2131230980;

    public static int cardTrading = 2131230981;

    public static int cardUpgrade = 2131230982;

    public static int cellFree = 2131230984;

    public static int cellPlus = 2131230985;

    public static int chatRoot = 2131230994;

    public static int checkAgree = 2131230995;

    public static int chipAll = 2131230998;

    public static int chipGifts = 2131230999;

    public static int chipMarket = 2131231000;

    public static int chipMatches = 2131231001;

    public static int chipMine = 2131231002;

    public static int chipMissing = 2131231003;

    public static int chipOpen = 2131231004;

    public static int chipOther = 2131231005;

    public static int chipPartners = 2131231006;

    public static int chipRaces = 2131231007;

    public static int chipResolved = 2131231008;

    public static int chipSpares = 2131231009;

    public static int chipStickers = 2131231010;

    public static int chipWishlist = 2131231011;

    public static int containerActions = 2131231024;

    public static int containerBadges = 2131231025;

    public static int containerChats = 2131231026;

    public static int containerContent = 2131231027;

    public static int containerContextStatus = 2131231028;

    public static int containerFeatured = 2131231029;

    public static int containerFriends = 2131231030;

    public static int containerGet = 2131231031;

    public static int containerGive = 2131231032;

    public static int containerGiveaways = 2131231033;

    public static int containerGrid = 2131231034;

    public static int containerLinks = 2131231035;

    public static int containerList = 2131231036;

    public static int containerMessages = 2131231037;

    public static int containerNew = 2131231038;

    public static int containerNotifications = 2131231039;

    public static int containerOpenFriends = 2131231040;

    public static int containerPerks = 2131231041;

    public static int containerRequests = 2131231042;

    public static int containerResults = 2131231043;

    public static int containerReviews = 2131231044;

    public static int containerSeasons = 2131231045;

    public static int containerServices = 2131231046;

    public static int containerSets = 2131231047;

    public static int containerSettings = 2131231048;

    public static int containerSheetStars = 2131231049;

    public static int containerStars = 2131231050;

    public static int containerStatus = 2131231051;

    public static int containerTable = 2131231052;

    public static int containerTags = 2131231053;

    public static int containerTradeStickers = 2131231054;

    public static int contextIcon = 2131231057;

    public static int contextIconBg = 2131231058;

    public static int createRoot = 2131231065;

    public static int dashboardRoot = 2131231071;

    public static int detailRoot = 2131231084;

    public static int divider = 2131231093;

    public static int editProfileRoot = 2131231108;

    public static int editorRoot = 2131231111;

    public static int fragmentContainer = 2131231137;

    public static int giveawaysRoot = 2131231143;

    public static int headerPerson = 2131231150;

    public static int hubContainer = 2131231160;

    public static int iconBg = 2131231162;

    public static int iconChevron = 2131231163;

    public static int iconPrize = 2131231164;

    public static int iconTimeLeft = 2131231165;

    public static int iconTrusted = 2131231166;

    public static int iconWishlist = 2131231167;

    public static int inputAvailability = 2131231178;

    public static int inputBio = 2131231179;

    public static int inputConfirmPassword = 2131231180;

    public static int inputDescription = 2131231181;

    public static int inputEmail = 2131231182;

    public static int inputFriendCode = 2131231183;

    public static int inputFriendLink = 2131231184;

    public static int inputMessage = 2131231185;

    public static int inputMonopolyName = 2131231186;

    public static int inputNote = 2131231187;

    public static int inputPassword = 2131231188;

    public static int inputPrice = 2131231189;

    public static int inputPrize = 2131231190;

    public static int inputSearch = 2131231191;

    public static int inputSearchUsername = 2131231192;

    public static int inputTimezone = 2131231193;

    public static int inputTitle = 2131231194;

    public static int inputUsername = 2131231195;

    public static int labelConfirmPassword = 2131231203;

    public static int labelEmail = 2131231204;

    public static int labelFeatured = 2131231205;

    public static int labelFriendLink = 2131231206;

    public static int labelMonopolyName = 2131231207;

    public static int labelPassword = 2131231208;

    public static int labelTrading = 2131231209;

    public static int labelUsername = 2131231210;

    public static int layoutActive = 2131231213;

    public static int layoutConfirmPassword = 2131231214;

    public static int layoutContent = 2131231215;

    public static int layoutCooldown = 2131231216;

    public static int layoutEditable = 2131231217;

    public static int layoutEmail = 2131231218;

    public static int layoutError = 2131231219;

    public static int layoutFeaturedHeader = 2131231220;

    public static int layoutFriendInfo = 2131231221;

    public static int layoutFriendLink = 2131231222;

    public static int layoutMember = 2131231223;

    public static int layoutModeration = 2131231224;

    public static int layoutMoney = 2131231225;

    public static int layoutMonopolyName = 2131231226;

    public static int layoutOrder = 2131231227;

    public static int layoutOwnerControls = 2131231228;

    public static int layoutPassword = 2131231229;

    public static int layoutServices = 2131231230;

    public static int layoutStaffFilter = 2131231231;

    public static int layoutStaffTools = 2131231232;

    public static int layoutStickers = 2131231233;

    public static int layoutSubscribeBar = 2131231234;

    public static int layoutTabs = 2131231235;

    public static int layoutTrading = 2131231236;

    public static int layoutUpgrade = 2131231237;

    public static int layoutUsername = 2131231238;

    public static int linksRoot = 2131231246;

    public static int listRoot = 2131231248;

    public static int loginRoot = 2131231250;

    public static int manageUserRoot = 2131231252;

    public static int manageUsersRoot = 2131231253;

    public static int messagesRoot = 2131231280;

    public static int nav_community = 2131231313;

    public static int nav_home = 2131231314;

    public static int nav_profile = 2131231315;

    public static int nav_stickers = 2131231316;

    public static int noteFriendsOnly = 2131231335;

    public static int notificationIcon = 2131231336;

    public static int notificationIconBg = 2131231337;

    public static int offerRoot = 2131231342;

    public static int pillTimeLeft = 2131231376;

    public static int pillVip = 2131231377;

    public static int plusRoot = 2131231379;

    public static int priceMoney = 2131231384;

    public static int priceStickers = 2131231385;

    public static int profileLoading = 2131231386;

    public static int profileViewRoot = 2131231387;

    public static int progressAlbum = 2131231388;

    public static int progressCooldown = 2131231389;

    public static int progressList = 2131231390;

    public static int progressLoading = 2131231391;

    public static int progressSearch = 2131231392;

    public static int progressSet = 2131231393;

    public static int registerRoot = 2131231399;

    public static int requestPerson = 2131231401;

    public static int rewardIcon = 2131231404;

    public static int rewardIconBg = 2131231405;

    public static int rowChat = 2131231411;

    public static int rowCheck = 2131231412;

    public static int rowDivider = 2131231413;

    public static int rowFriend = 2131231414;

    public static int rowIcon = 2131231415;

    public static int rowIconBg = 2131231416;

    public static int rowLabel = 2131231417;

    public static int rowNotify = 2131231418;

    public static int rowOrder = 2131231419;

    public static int rowService = 2131231420;

    public static int rowSet = 2131231421;

    public static int rowSticker = 2131231422;

    public static int rowSub = 2131231423;

    public static int rowUser = 2131231424;

    public static int scrollContent = 2131231432;

    public static int scrollMessages = 2131231435;

    public static int sellerRoot = 2131231451;

    public static int settingsChevron = 2131231452;

    public static int settingsDivider = 2131231453;

    public static int settingsIcon = 2131231454;

    public static int settingsIconBg = 2131231455;

    public static int settingsLabel = 2131231456;

    public static int settingsRoot = 2131231457;

    public static int settingsRow = 2131231458;

    public static int settingsSub = 2131231459;

    public static int settingsSwitch = 2131231460;

    public static int sheetAvatar = 2131231463;

    public static int sheetChips = 2131231464;

    public static int sheetClose = 2131231465;

    public static int sheetHeader = 2131231466;

    public static int sheetHeaderDivider = 2131231467;

    public static int sheetHeaderSub = 2131231468;

    public static int sheetHeaderTitle = 2131231469;

    public static int sheetIcon = 2131231470;

    public static int sheetIconBg = 2131231471;

    public static int sheetInput = 2131231472;

    public static int sheetInputLayout = 2131231473;

    public static int sheetMessage = 2131231474;

    public static int sheetPrimary = 2131231475;

    public static int sheetRoot = 2131231476;

    public static int sheetRow = 2131231477;

    public static int sheetRows = 2131231478;

    public static int sheetRowsScroll = 2131231479;

    public static int sheetSecondary = 2131231480;

    public static int sheetTitle = 2131231481;

    public static int slotEmpty = 2131231490;

    public static int switchBadge = 2131231520;

    public static int switchFeature = 2131231521;

    public static int switchNotify = 2131231522;

    public static int switchPartnerSearch = 2131231523;

    public static int switchShowFriendInfo = 2131231524;

    public static int switchTycoonPlus = 2131231525;

    public static int switchWishlist = 2131231526;

    public static int tabActive = 2131231527;

    public static int tabEnded = 2131231528;

    public static int tabEntered = 2131231529;

    public static int tabFriends = 2131231530;

    public static int tabListings = 2131231531;

    public static int tabMine = 2131231532;

    public static int tabOrders = 2131231534;

    public static int tabServices = 2131231535;

    public static int tabStaff = 2131231536;

    public static int tabTrades = 2131231537;

    public static int textActiveSub = 2131231553;

    public static int textAlbumPercent = 2131231554;

    public static int textAlbumProgress = 2131231555;

    public static int textAlbumTitle = 2131231556;

    public static int textAlertMeta = 2131231557;

    public static int textAlertStatus = 2131231558;

    public static int textAllLabel = 2131231559;

    public static int textAmount = 2131231560;

    public static int textAppBody = 2131231561;

    public static int textAppUser = 2131231562;

    public static int textAvatar = 2131231563;

    public static int textBadge = 2131231564;

    public static int textBadgeDescription = 2131231565;

    public static int textBadgeName = 2131231566;

    public static int textBalance = 2131231567;

    public static int textBio = 2131231568;

    public static int textBlockedReason = 2131231569;

    public static int textBlockedTitle = 2131231570;

    public static int textBlockedUntil = 2131231571;

    public static int textChatSub = 2131231572;

    public static int textContextDetail = 2131231573;

    public static int textContextTitle = 2131231574;

    public static int textCooldown = 2131231575;

    public static int textDaysLeft = 2131231576;

    public static int textDescription = 2131231577;

    public static int textDisclaimer = 2131231578;

    public static int textEditorTitle = 2131231579;

    public static int textEmail = 2131231580;

    public static int textEmpty = 2131231581;

    public static int textError = 2131231583;

    public static int textExpires = 2131231584;

    public static int textFeature = 2131231585;

    public static int textFeatureSub = 2131231586;

    public static int textFeatured = 2131231587;

    public static int textFeaturedSlots = 2131231588;

    public static int textFeaturedStatus = 2131231589;

    public static int textFeeNote = 2131231590;

    public static int textFilterEmpty = 2131231591;

    public static int textForgotPassword = 2131231592;

    public static int textFriendCode = 2131231593;

    public static int textFriendLink = 2131231594;

    public static int textFriendName = 2131231595;

    public static int textFriendStatus = 2131231596;

    public static int textFriendsLabel = 2131231597;

    public static int textGold = 2131231598;

    public static int textHeadline = 2131231599;

    public static int textHeroTitle = 2131231600;

    public static int textHost = 2131231601;

    public static int textHubTitle = 2131231602;

    public static int textInfoAvailability = 2131231603;

    public static int textInfoCompletion = 2131231604;

    public static int textInfoPrice = 2131231605;

    public static int textInfoSlots = 2131231606;

    public static int textInfoTimezone = 2131231607;

    public static int textInfoType = 2131231608;

    public static int textLast = 2131231609;

    public static int textLastChanged = 2131231610;

    public static int textLegal = 2131231611;

    public static int textLinkTitle = 2131231612;

    public static int textListEmpty = 2131231613;

    public static int textListIntro = 2131231614;

    public static int textListTitle = 2131231615;

    public static int textManageNote = 2131231616;

    public static int textMemberSince = 2131231617;

    public static int textMemberSub = 2131231618;

    public static int textMessage = 2131231619;

    public static int textMeta = 2131231620;

    public static int textMissing = 2131231621;

    public static int textModDetail = 2131231622;

    public static int textModStatus = 2131231623;

    public static int textMonopolyName = 2131231624;

    public static int textName = 2131231625;

    public static int textNoFriends = 2131231626;

    public static int textNoOpenFriends = 2131231627;

    public static int textNoRequests = 2131231628;

    public static int textNoReviews = 2131231629;

    public static int textNotice = 2131231630;

    public static int textNumber = 2131231631;

    public static int textOpenCount = 2131231632;

    public static int textOrderAmount = 2131231633;

    public static int textOrderSub = 2131231634;

    public static int textOrderTitle = 2131231635;

    public static int textOtherName = 2131231636;

    public static int textPaymentNote = 2131231637;

    public static int textPercent = 2131231638;

    public static int textPerkSub = 2131231639;

    public static int textPerkTitle = 2131231640;

    public static int textPrice = 2131231641;

    public static int textPrize = 2131231642;

    public static int textProgress = 2131231643;

    public static int textQtySummary = 2131231644;

    public static int textQuantity = 2131231645;

    public static int textRank = 2131231646;

    public static int textRating = 2131231647;

    public static int textRequestCount = 2131231648;

    public static int textRequestName = 2131231649;

    public static int textReviewMeta = 2131231650;

    public static int textReviewStars = 2131231651;

    public static int textReviewText = 2131231652;

    public static int textRewardName = 2131231653;

    public static int textSafety = 2131231654;

    public static int textSeasonDetails = 2131231655;

    public static int textSeasonName = 2131231656;

    public static int textSeller = 2131231657;

    public static int textSellerStats = 2131231658;

    public static int textSentTitle = 2131231659;

    public static int textSetCount = 2131231660;

    public static int textSetName = 2131231661;

    public static int textSetNumber = 2131231662;

    public static int textSetProgress = 2131231663;

    public static int textSetStats = 2131231664;

    public static int textSetSubtitle = 2131231665;

    public static int textSetTitle = 2131231666;

    public static int textSetsLabel = 2131231667;

    public static int textSheetMeta = 2131231668;

    public static int textSheetName = 2131231669;

    public static int textSheetNumber = 2131231670;

    public static int textShieldWhen = 2131231671;

    public static int textSince = 2131231672;

    public static int textSlotSub = 2131231673;

    public static int textSlotTitle = 2131231674;

    public static int textSlots = 2131231675;

    public static int textSlotsTotal = 2131231676;

    public static int textSpares = 2131231679;

    public static int textStatActive = 2131231681;

    public static int textStatAlbum = 2131231682;

    public static int textStatBadges = 2131231683;

    public static int textStatCompleted = 2131231684;

    public static int textStatFriends = 2131231685;

    public static int textStatMatches = 2131231686;

    public static int textStatNeeded = 2131231687;

    public static int textStatRating = 2131231688;

    public static int textStatSpares = 2131231689;

    public static int textStatStaff = 2131231690;

    public static int textStatTrades = 2131231691;

    public static int textStatTycoonPlus = 2131231692;

    public static int textStickerAmount = 2131231693;

    public static int textStickerMeta = 2131231694;

    public static int textStickerName = 2131231695;

    public static int textSubtitle = 2131231696;

    public static int textSummary = 2131231697;

    public static int textTagline = 2131231698;

    public static int textTime = 2131231699;

    public static int textTimeLeft = 2131231700;

    public static int textTitle = 2131231701;

    public static int textTotal = 2131231703;

    public static int textTradeItems = 2131231704;

    public static int textTradeSub = 2131231705;

    public static int textTrader = 2131231706;

    public static int textTradingSummary = 2131231707;

    public static int textUnread = 2131231708;

    public static int textUsername = 2131231709;

    public static int textWelcome = 2131231710;

    public static int textWinner = 2131231711;

    public static int textWishlistCount = 2131231712;

    public static int textWishlistSub = 2131231713;

    public static int textWith = 2131231714;

    public static int time1d = 2131231725;

    public static int time1h = 2131231726;

    public static int time3d = 2131231727;

    public static int time6h = 2131231728;

    public static int time7d = 2131231729;

    public static int toolIcon = 2131231734;

    public static int toolIconBg = 2131231735;

    public static int toolSubtitle = 2131231736;

    public static int toolTitle = 2131231737;

    public static int typeCarry = 2131231753;

    public static int typeOther = 2131231754;

    public static int typePartners = 2131231755;

    public static int typeRaces = 2131231756;

    public static int typeStickers = 2131231757;

    public static int typeTycoon = 2131231758;

    public static int unreadDot = 2131231762;
  }

  public static final class layout {
    private layout() {}

    public static int activity_admin_albums = 2131427356;

    public static int activity_blocked = 2131427357;

    public static int activity_chat = 2131427358;

    public static int activity_daily_links = 2131427359;

    public static int activity_edit_profile = 2131427360;

    public static int activity_finish_profile = 2131427361;

    public static int activity_giveaway_create = 2131427362;

    public static int activity_giveaways = 2131427363;

    public static int activity_login = 2131427364;

    public static int activity_main = 2131427365;

    public static int activity_manage_user = 2131427366;

    public static int activity_manage_users = 2131427367;

    public static int activity_messages = 2131427368;

    public static int activity_profile_view = 2131427369;

    public static int activity_register = 2131427370;

    public static int activity_seller_apply = 2131427371;

    public static int activity_seller_dashboard = 2131427372;

    public static int activity_service_detail = 2131427373;

    public static int activity_service_editor = 2131427374;

    public static int activity_settings = 2131427375;

    public static int activity_simple_list = 2131427376;

    public static int activity_trade_offer = 2131427377;

    public static int activity_tycoon_plus = 2131427378;

    public static int fragment_friends = 2131427397;

    public static int fragment_home = 2131427398;

    public static int fragment_hub = 2131427399;

    public static int fragment_notifications = 2131427400;

    public static int fragment_partners = 2131427401;

    public static int fragment_payments = 2131427402;

    public static int fragment_profile = 2131427403;

    public static int fragment_services = 2131427404;

    public static int fragment_shield = 2131427405;

    public static int fragment_sticker_set = 2131427406;

    public static int fragment_stickers = 2131427407;

    public static int fragment_trading = 2131427408;

    public static int fragment_wishlist = 2131427409;

    public static int item_admin_season = 2131427412;

    public static int item_application = 2131427413;

    public static int item_badge_toggle = 2131427414;

    public static int item_chat_row = 2131427415;

    public static int item_daily_link = 2131427416;

    public static int item_featured_empty = 2131427417;

    public static int item_friend_request = 2131427418;

    public static int item_friend_row = 2131427419;

    public static int item_giveaway = 2131427420;

    public static int item_home_tool = 2131427421;

    public static int item_manage_user = 2131427422;

    public static int item_notification = 2131427423;

    public static int item_open_friend = 2131427424;

    public static int item_order = 2131427425;

    public static int item_plus_perk = 2131427426;

    public static int item_plus_row = 2131427427;

    public static int item_review = 2131427428;

    public static int item_service = 2131427429;

    public static int item_settings_row = 2131427430;

    public static int item_sheet_row = 2131427431;

    public static int item_sticker_set = 2131427432;

    public static int item_sticker_tile = 2131427433;

    public static int item_trade_match = 2131427434;

    public static int item_trade_row = 2131427435;

    public static int item_trade_sticker = 2131427436;

    public static int item_wishlist_sticker = 2131427437;

    public static int sheet_app = 2131427500;

    public static int sheet_sticker = 2131427501;

    public static int view_app_toast = 2131427503;

    public static int view_avatar = 2131427504;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131820574;

    public static int default_web_client_id = 2131820611;

    public static int gcm_defaultSenderId = 2131820621;

    public static int google_api_key = 2131820622;

    public static int google_app_id = 2131820623;

    public static int google_crash_reporting_api_key = 2131820624;

    public static int google_storage_bucket = 2131820625;

    public static int project_id = 2131820741;
  }

  public static final class color {
    private color() {}

    public static int app_background = 2131034141;

    public static int app_border = 2131034142;

    public static int app_error = 2131034143;

    public static int app_success = 2131034144;

    public static int app_surface = 2131034145;

    public static int app_surface_secondary = 2131034146;

    public static int app_text = 2131034147;

    public static int app_text_secondary = 2131034148;

    public static int brand_gold = 2131034153;

    public static int brand_teal = 2131034154;

    public static int nav_icon = 2131035057;

    public static int nav_text = 2131035058;

    public static int on_gold = 2131035061;

    public static int plus_button_text = 2131035062;

    public static int plus_column = 2131035063;

    public static int ring_free = 2131035072;

    public static int star = 2131035079;

    public static int teal_text = 2131035086;

    public static int tile_missing = 2131035087;

    public static int tint_blue = 2131035088;

    public static int tint_blue_bg = 2131035089;

    public static int tint_gold = 2131035090;

    public static int tint_gold_bg = 2131035091;

    public static int tint_pink = 2131035092;

    public static int tint_pink_bg = 2131035093;

    public static int tint_purple = 2131035094;

    public static int tint_purple_bg = 2131035095;

    public static int tint_red_bg = 2131035096;

    public static int tint_teal = 2131035097;

    public static int tint_teal_bg = 2131035098;

    public static int vip_bg = 2131035101;

    public static int vip_border = 2131035102;

    public static int vip_text = 2131035103;

    public static int white = 2131035104;
  }
}
