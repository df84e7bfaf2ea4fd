/*
 * Holds public string constants and nothing else: there are no methods, no mutable state and no
 * required call order. The values fall into two shapes: whole tokens such as "HalloweenJourney" or
 * "Gallery_Gif_show", and fragments that begin with an underscore. Joining a token and a fragment
 * with + therefore gives a compound string with no extra separator; for example,
 * "HalloweenJourney" + "_Show" gives "HalloweenJourney_Show". Several fields share one value, and
 * several values differ only in letter case, so the literal decides the produced text, not the
 * field name.
 */
package analytics2;

/**
 * Every field is a static final String set from a literal, so each is a compile-time constant.
 * javac copies such values into any class that reads them, so an edited literal reaches those
 * readers only after they are recompiled. String literals are also interned, so two fields with
 * equal text refer to the same String instance.
 */
public class EventNames {
    /**
     * Holds capitalized "Honor". honor2 further down holds lowercase "honor" and suffixHonor holds
     * "_Honor", so these three are different under equals and match only under equalsIgnoreCase.
     */
    public static final String honor = "Honor";
    public static final String iabFailed = "IabFailed";
    /**
     * The suffix fields start with an underscore, so appending one to a token needs no separator
     * of its own. For example, "Honor" + "_DropDown" gives "Honor_DropDown".
     */
    public static final String suffixDropDown = "_DropDown";
    public static final String suffixImage = "_Image";
    /**
     * Holds lowercase "_animation", while suffixAnimation2 holds "_Animation". "Honor" + this
     * field gives "Honor_animation", but with the other it gives "Honor_Animation", and the two
     * results are not equal.
     */
    public static final String suffixAnimation = "_animation";
    public static final String suffixSearchButton = "_SearchButton";
    public static final String suffixSubscribe = "_Subscribe";
    /**
     * The value is the camel-case word "rankingName", spelled exactly like the field. This differs
     * from ranking, which holds "Ranking", and ranking2, which holds "ranking".
     */
    public static final String rankingName = "rankingName";
    public static final String video = "video";
    /**
     * A value that already contains underscores is a complete compound string. Appending a suffix
     * adds another segment: with "_Show" this gives "BadgePage_NotificationPopUps_Show".
     */
    public static final String badgePageNotificationPopUps = "BadgePage_NotificationPopUps";
    public static final String honorAnimation = "HonorAnimation";
    public static final String halloweenJourney = "HalloweenJourney";
    public static final String suffixNewCategory = "_NewCategory";
    public static final String suffixGetGiftDialog = "_GetGiftDialog";
    public static final String suffixClaim = "_Claim";
    public static final String suffixMainPage = "_MainPage";
    public static final String suffixBulb = "_Bulb";
    /**
     * Java string comparison is case-sensitive, so this lowercase "time" never equals "Time".
     * Single-word values here mix lowercase words like this one with capitalized tokens like
     * "Honor".
     */
    public static final String time = "time";
    public static final String back = "back";
    public static final String badgePagePopUpsViewMyBadge = "BadgePage_PopUps_ViewMyBadge";
    /**
     * "ErrorMessage" is a separate string from errorMsg ("errorMsg"), errorMsg2 ("errorMsg2") and
     * errorType ("errorType"). None of the three is a case variant of this one.
     */
    public static final String errorMessage = "ErrorMessage";
    public static final String checkinEvent = "CheckinEvent";
    /**
     * The value "_First_Show" has two underscores, as does "_Start_Show" below. "Honor" +
     * "_First_Show" split on "_" gives three parts, Honor, First and Show, not two.
     */
    public static final String suffixFirstShow = "_First_Show";
    public static final String suffixRewardsPart = "_RewardsPart";
    public static final String suffixDouble = "_Double";
    public static final String suffixAction = "_Action";
    public static final String suffixDecor = "_Decor";
    public static final String name = "name";
    /**
     * success2 further down holds the same "success". Both literals are interned, so success ==
     * success2 is true, and either field can stand in for the other.
     */
    public static final String success = "success";
    public static final String paintingTaskActivityOnClick = "PaintingTaskActivity_onClick";
    public static final String waterMark = "WaterMark";
    public static final String voteEvent = "VoteEvent";
    public static final String suffixRequest = "_Request";
    public static final String suffixBuyButton = "_BuyButton";
    public static final String suffixInprogressPage = "_InprogressPage";
    public static final String suffixHistory = "_History";
    /**
     * "_CheckinSuccess" differs from suffixCheckInSuccess ("_CheckInSuccess") only by the case of
     * the letter after "Check". equals returns false for the pair; equalsIgnoreCase returns true.
     */
    public static final String suffixCheckinSuccess = "_CheckinSuccess";
    public static final String type = "type";
    /**
     * fail2 further down holds the same "fail", so both fields produce identical text.
     */
    public static final String fail = "fail";
    public static final String paintingTaskActivityColorUnlock = "PaintingTaskActivity_Color_unlock";
    public static final String scrollToTop = "ScrollToTop";
    public static final String stPatrickEvent = "StPatrickEvent";
    public static final String suffixStartShow = "_Start_Show";
    public static final String suffixGiftPoster = "_GiftPoster";
    public static final String suffixAchievePage = "_AchievePage";
    public static final String suffixRecommend = "_Recommend";
    public static final String suffixGet = "_Get";
    public static final String from = "from";
    public static final String wallpaper = "wallpaper";
    /**
     * The value ends in lowercase "_show", the same text as suffixShow2, not suffixShow ("_Show").
     * For that reason, endsWith("_Show") is false for "NativeAd_show".
     */
    public static final String nativeAdShow = "NativeAd_show";
    public static final String collect = "Collect";
    public static final String valentinesEvent = "ValentinesEvent";
    /**
     * Holds "_Show" with a capital S. suffixShow2 holds "_show", so "Honor" + each gives
     * "Honor_Show" and "Honor_show" respectively.
     */
    public static final String suffixShow = "_Show";
    public static final String suffixRule = "_Rule";
    public static final String suffixCollectPage = "_CollectPage";
    public static final String suffixPage = "_Page";
    public static final String suffixClaimDialog = "_ClaimDialog";
    /**
     * The value uses an underscore ("btn_text") while the field is camel case. btnText2 holds the
     * same text.
     */
    public static final String btnText = "btn_text";
    public static final String watch = "watch";
    public static final String widget = "Widget";
    public static final String facebook = "Facebook";
    public static final String tabEventPage = "TabEventPage";
    public static final String suffixClick = "_Click";
    public static final String suffixRuleButton = "_RuleButton";
    public static final String suffixCollect = "_Collect";
    public static final String suffixCheckInGif = "_CheckInGif";
    public static final String suffixGetImageDialog = "_GetImageDialog";
    public static final String badge = "badge";
    public static final String apply = "apply";
    public static final String tab = "Tab";
    public static final String image = "Image";
    public static final String eventPage = "EventPage";
    public static final String suffixFinish = "_Finish";
    public static final String suffixScratchButton = "_ScratchButton";
    public static final String suffixMyWorkButton = "_MyWorkButton";
    public static final String suffixCheckInWindow = "_CheckInWindow";
    public static final String suffixExitWindow = "_ExitWindow";
    public static final String user = "user";
    public static final String claim = "claim";
    public static final String suffixAddWidget = "_AddWidget";
    public static final String ratingDialog = "RatingDialog";
    public static final String easterEvent = "EasterEvent";
    /**
     * "_Close_Rewarded" and suffixCloseNoRewarded ("_Close_No_Rewarded") share only the prefix
     * "_Close_". Neither contains the other, but startsWith("_Close_") is true for both.
     */
    public static final String suffixCloseRewarded = "_Close_Rewarded";
    public static final String suffixScratchReward = "_ScratchReward";
    public static final String suffixGuideWindow = "_GuideWindow";
    public static final String suffixCheckInSuccess = "_CheckInSuccess";
    public static final String suffixDialog = "_Dialog";
    public static final String page = "page";
    /**
     * Named doubleFlag because double is a reserved Java keyword and cannot be used as a field
     * name. defaultValue, newValue and continueValue follow the same pattern, and each holds the
     * bare keyword as its text.
     */
    public static final String doubleFlag = "double";
    public static final String suffixModulePic = "_ModulePic";
    /**
     * "NoData" differs from nodata ("Nodata") in the case of the d. suffixNoData ("_NoData") is a
     * prefix of suffixNoDataSupplement ("_NoDataSupplement"), so startsWith("_NoData") is true for
     * both of those.
     */
    public static final String noData = "NoData";
    public static final String gachaEvent = "GachaEvent";
    public static final String suffixCloseNoRewarded = "_Close_No_Rewarded";
    public static final String suffixGetButton = "_GetButton";
    public static final String suffixNoData = "_NoData";
    public static final String suffixImagePurchase = "_ImagePurchase";
    public static final String suffixRewardAnim = "_RewardAnim";
    /**
     * url, url2 and url3 all hold "url". As interned literals they are the same instance, so
     * choosing among them changes nothing in the produced text.
     */
    public static final String url = "url";
    public static final String freeplay = "freeplay";
    public static final String galleryDailyIconOnCreate = "Gallery_DailyIcon_onCreate";
    public static final String wallpaperEvent = "Wallpaper";
    public static final String storyPage = "StoryPage";
    /**
     * "_reg_fcm_id" is a prefix of both "_reg_fcm_id_success" and "_reg_fcm_id_fail". A startsWith
     * test on this value therefore matches all three fields.
     */
    public static final String suffixRegFcmId = "_reg_fcm_id";
    public static final String suffixGetMoreButton = "_GetMoreButton";
    public static final String suffixNoDataSupplement = "_NoDataSupplement";
    public static final String suffixOfflineWindow = "_OfflineWindow";
    public static final String suffixIapButton = "_IAPButton";
    public static final String key = "key";
    public static final String adsplay = "adsplay";
    public static final String galleryDailyIconOnClick = "Gallery_DailyIcon_onClick";
    public static final String explorer = "Explorer";
    public static final String racingEvent = "RacingEvent";
    public static final String suffixRegFcmIdSuccess = "_reg_fcm_id_success";
    public static final String suffixNextButton = "_NextButton";
    public static final String finishedImagePreview = "FinishedImagePreview";
    public static final String suffixGuidePage = "_GuidePage";
    /**
     * suffixFinish, suffixFinish2 and suffixFinish3 all hold "_Finish", so "Honor" + any of them
     * gives "Honor_Finish".
     */
    public static final String suffixFinish2 = "_Finish";
    public static final String reason = "reason";
    public static final String color = "color";
    /**
     * The value already ends in "_onCreate", the same text as suffixOnCreate. The pair at the
     * OnClick field just below ends in "_onClick", the text of suffixOnClick.
     */
    public static final String taskFinishDailyNotifyOnCreate = "TaskFinish_DailyNotify_onCreate";
    public static final String libraryExplore = "LibraryExplore";
    public static final String princessEvent = "PrincessEvent";
    public static final String suffixRegFcmIdFail = "_reg_fcm_id_fail";
    public static final String suffixMerchDialog = "_MerchDialog";
    public static final String paintAnimEffect = "PaintAnimEffect";
    public static final String suffixGuideNextPic = "_GuideNextPic";
    public static final String suffixList = "_List";
    /**
     * result, result2 and result3 all hold "result" and are interchangeable.
     */
    public static final String result = "result";
    /**
     * The field is named defaultValue because default is a reserved word. Its value is "default",
     * a non-empty literal.
     */
    public static final String defaultValue = "default";
    public static final String taskFinishDailyNotifyOnClick = "TaskFinish_DailyNotify_onClick";
    public static final String rv = "RV";
    public static final String cardEvent = "CardEvent";
    public static final String suffixOffClick = "_offClick";
    public static final String suffixMerchDialogSubmit = "_MerchDialogSubmit";
    public static final String suffixSubmit = "_Submit";
    public static final String suffixGifts = "_Gifts";
    public static final String suffixAutoPush = "_AutoPush";
    public static final String duration = "duration";
    public static final String noads = "noads";
    public static final String dailyPaintingTaskOnCreate = "Daily_PaintingTask_onCreate";
    public static final String inter = "Inter";
    public static final String puzzleEvent = "PuzzleEvent";
    public static final String suffixFirstBack = "_FirstBack";
    public static final String suffixMerchEnter = "_MerchEnter";
    public static final String suffixRefresh = "_Refresh";
    public static final String suffixImages = "_Images";
    public static final String suffixImageList = "_ImageList";
    public static final String oneTimeDone = "oneTimeDone";
    public static final String category = "category";
    /**
     * "Gallery_dailyIcon_onCreate" differs from galleryDailyIconOnCreate
     * ("Gallery_DailyIcon_onCreate") only by the case of the d. The OnClick pair further down
     * differs in the same way, so each pair compares unequal under equals.
     */
    public static final String galleryDailyIconOnCreateLower = "Gallery_dailyIcon_onCreate";
    public static final String unlimitedHintWindow = "UnlimitedHint_Window";
    public static final String badgeEvent = "BadgeEvent";
    public static final String suffixPaintingFinished = "_PaintingFinished";
    public static final String suffixVideoDialog = "_VideoDialog";
    public static final String suffixAutoRefresh = "_AutoRefresh";
    public static final String suffixExchange = "_Exchange";
    /**
     * The value is all capitals after the underscore: "_FAB".
     */
    public static final String suffixFab = "_FAB";
    public static final String result2 = "result";
    public static final String theme = "theme";
    public static final String galleryDailyIconOnClickLower = "Gallery_dailyIcon_onClick";
    public static final String pushWindow = "Push_Window";
    public static final String appTransfer = "AppTransfer";
    public static final String suffixLocation = "_Location";
    public static final String suffixGalleryImage = "_GalleryImage";
    public static final String suffixBonusWindow = "_BonusWindow";
    public static final String suffixGif = "_Gif";
    public static final String suffixDailyReward = "_DailyReward";
    public static final String adType = "adType";
    public static final String url2 = "url";
    public static final String taskListPageOnCreate = "TaskList_Page_onCreate";
    public static final String rewardVideoWindow = "RewardVideo_window";
    public static final String badgeTask = "BadgeTask";
    /**
     * Holds lowercase "_success" with a leading underscore, unlike success ("success"). "Honor" +
     * this field gives "Honor_success".
     */
    public static final String suffixSuccess = "_success";
    public static final String suffixContinueWindow = "_ContinueWindow";
    public static final String suffixSetWallpaper = "_SetWallpaper";
    public static final String suffixMusic = "_Music";
    /**
     * The p after "Reward" is lowercase: "_Rewardpage".
     */
    public static final String suffixRewardPage = "_Rewardpage";
    public static final String progress = "progress";
    public static final String library = "library";
    public static final String taskListReminderOnClick = "TaskList_Reminder_onClick";
    public static final String privacyPolicyWindow = "PrivacyPolicy_Window";
    public static final String badgeListPage = "BadgeListPage";
    /**
     * Ends in lowercase "_show", like nativeAdShow and taskGiftDialogShow. By contrast,
     * dailyQuestRewardShow ends in capitalized "_Show".
     */
    public static final String galleryGifShow = "Gallery_Gif_show";
    public static final String suffixShareWindow = "_ShareWindow";
    public static final String suffixMoreButton = "_MoreButton";
    public static final String suffixStart = "_Start";
    public static final String suffixVote = "_Vote";
    public static final String firstpic = "firstpic";
    /**
     * explorer2 and explorer3 hold "explorer", while explorer holds "Explorer". The separate field
     * explore holds "explore", a prefix of "explorer", so startsWith("explore") is true for the
     * lowercase pair.
     */
    public static final String explorer2 = "explorer";
    public static final String taskListCheckInOnClick = "TaskList_CheckIn_onClick";
    public static final String doubleHints = "DoubleHints";
    public static final String badgeDetailPage = "BadgeDetailPage";
    public static final String galleryGifOnClick = "Gallery_Gif_onClick";
    public static final String suffixHint = "_Hint";
    public static final String suffixSeeMoreButton = "_SeeMoreButton";
    public static final String suffixGetShells = "_GetShells";
    public static final String suffixMoreCoins = "_MoreCoins";
    public static final String btn = "btn";
    /**
     * "sign_in" uses an underscore and contains sign's value "sign" as its prefix.
     */
    public static final String signIn = "sign_in";
    public static final String taskListCheckInSuccess = "TaskList_CheckIn_Success";
    public static final String cardPropsReward = "CardPropsReward";
    public static final String collectionCategory = "CollectionCategory";
    public static final String suffixAdd = "_Add";
    public static final String suffixHintUse = "_HintUse";
    public static final String suffixTheme = "_Theme";
    public static final String suffixStop = "_Stop";
    public static final String suffixPush = "_Push";
    public static final String btnText2 = "btn_text";
    public static final String iab = "iab";
    public static final String taskListGoButtonOnClick = "TaskList_GoButton_onClick";
    public static final String firstRecommend = "FirstRecommend";
    /**
     * Holds "Badge", while badge holds "badge". suffixBadge adds the underscore, giving "_Badge".
     */
    public static final String badge2 = "Badge";
    /**
     * Holds "Notification_Status" with a capital S, but notificationStatusOn and
     * notificationStatusOff use a lowercase s ("Notification_status_On"). This value is therefore
     * not a prefix of either.
     */
    public static final String notificationStatus = "Notification_Status";
    public static final String suffixHintVideo = "_HintVideo";
    public static final String suffixThemeGoButton = "_ThemeGoButton";
    public static final String suffixBlock = "_Block";
    public static final String suffixGetStars = "_GetStars";
    public static final String themeName = "themeName";
    public static final String unknown = "unknown";
    public static final String taskListReceiveButtonOnClick = "TaskList_ReceiveButton_onClick";
    public static final String nodata = "Nodata";
    public static final String badgeCollectionPage = "BadgeCollectionPage";
    public static final String notificationStatusOn = "Notification_status_On";
    public static final String suffixHintStore = "_HintStore";
    public static final String suffixDownload = "_Download";
    public static final String suffixColor = "_Color";
    public static final String suffixGetGiftDialog2 = "_GetGiftDialog";
    public static final String group = "group";
    public static final String theme2 = "theme";
    public static final String taskListCompletedOnCreate = "TaskList_Completed_onCreate";
    /**
     * Holds "Library", while library holds "library".
     */
    public static final String library2 = "Library";
    public static final String halloweenStory = "HalloweenStory";
    public static final String notificationStatusOff = "Notification_status_Off";
    public static final String suffixHintDialog = "_HintDialog";
    public static final String suffixShare = "_Share";
    public static final String suffixBlocked = "_Blocked";
    /**
     * "_GetHearts" sits with the other "_Get…" suffixes; "_Get" itself (suffixGet) is a prefix of
     * each of them.
     */
    public static final String suffixGetHearts = "_GetHearts";
    public static final String size = "size";
    public static final String store = "store";
    /**
     * Ends in lowercase "_show", matching suffixShow2 rather than suffixShow.
     */
    public static final String taskGiftDialogShow = "Task_GiftDialog_show";
    public static final String search = "Search";
    public static final String halloweenScratch = "HalloweenScratch";
    /**
     * Java identifiers cannot begin with a digit, so "30sBack" could not be a field name without a
     * leading word. The value is "_30sBack".
     */
    public static final String suffix30sBack = "_30sBack";
    public static final String suffixHintWindow = "_HintWindow";
    public static final String suffixShareVideo = "_ShareVideo";
    public static final String suffixSizeWindow = "_SizeWindow";
    public static final String suffixSteps = "_Steps";
    public static final String rotate = "rotate";
    public static final String url3 = "url";
    public static final String taskFinishTaskPopupOnCreate = "TaskFinish_taskPopup_onCreate";
    public static final String diamondStore = "DiamondStore";
    public static final String reportPurchase = "ReportPurchase";
    public static final String suffixCount = "_Count";
    public static final String complete = "complete";
    public static final String suffixDuration = "_Duration";
    public static final String suffixFinished = "_Finished";
    public static final String suffixBuyButton2 = "_BuyButton";
    public static final String segmented = "segmented";
    /**
     * The value is snake case, "push_id". It is unrelated in text to push ("push") apart from
     * sharing that prefix.
     */
    public static final String pushId = "push_id";
    public static final String taskFinishTaskPopupOnClick = "TaskFinish_taskPopup_onClick";
    public static final String paintingTaskActivity = "PaintingTaskActivity";
    public static final String coinStore = "CoinStore";
    public static final String bfSale = "BFSale";
    /**
     * Lowercase "_go", while suffixGoUpper holds "_GO". These produce "Honor_go" and "Honor_GO"
     * respectively.
     */
    public static final String suffixGo = "_go";
    public static final String suffixBanner = "_Banner";
    public static final String suffixStartNow = "_StartNow";
    public static final String suffixFunction = "_Function";
    public static final String suffixEntrance = "_Entrance";
    public static final String count = "count";
    public static final String errorType = "errorType";
    public static final String dailyTaskFinishOnCreate = "Daily_TaskFinish_onCreate";
    public static final String categoryList = "CategoryList";
    public static final String longPress = "LongPress";
    public static final String christmasEvent = "ChristmasEvent";
    /**
     * The value is lowercase after the underscore: "_redeem".
     */
    public static final String suffixRedeem = "_redeem";
    /**
     * Same text as suffixRecommend ("_Recommend").
     */
    public static final String suffixRecommend2 = "_Recommend";
    public static final String suffixSpecialCard = "_SpecialCard";
    public static final String suffixRecommendImage = "_RecommendImage";
    public static final String suffixEntry = "_Entry";
    public static final String topic = "topic";
    public static final String errorMsg = "errorMsg";
    public static final String dailyGuideDialogOnCreate = "Daily_GuideDialog_onCreate";
    public static final String puzzleTaskActivity = "PuzzleTaskActivity";
    public static final String login = "Login";
    public static final String christmasTree = "ChristmasTree";
    public static final String suffixGoUpper = "_GO";
    public static final String unzip = "unzip";
    public static final String suffixHint2 = "_Hint";
    public static final String suffixRewardsWindow = "_RewardsWindow";
    public static final String suffixBadge = "_Badge";
    public static final String result3 = "result";
    /**
     * Here the digit is part of the value ("errorMsg2"), unlike url2 or result2, whose values
     * carry no digit. info2 ("info2") follows this pattern too.
     */
    public static final String errorMsg2 = "errorMsg2";
    public static final String dailyGuideDialogOnClick = "Daily_GuideDialog_onClick";
    public static final String paintingTaskListActivity = "PaintingTaskListActivity";
    public static final String logout = "Logout";
    public static final String christmasLevel = "ChristmasLevel";
    /**
     * "_Checkin" is a prefix of "_CheckinSuccess" but not of "_CheckInSuccess", "_CheckInWindow"
     * or "_CheckInGif". This is because those three capitalize the I.
     */
    public static final String suffixCheckin = "_Checkin";
    public static final String download = "download";
    public static final String suffixBack = "_Back";
    public static final String suffixNotification = "_Notification";
    public static final String suffixDailyCompleted = "_DailyCompleted";
    public static final String mode = "mode";
    public static final String open = "open";
    public static final String dailyCalendarOnClick = "Daily_Calendar_onClick";
    public static final String gallery = "Gallery";
    public static final String blockCanary = "BlockCanary";
    public static final String remainingVip = "RemainingVIP";
    /**
     * Holds lowercase "_unlock". suffixUnlockLower holds "_Unlock" with a capital U, so read each
     * literal rather than the field name to know the case.
     */
    public static final String suffixUnlock = "_unlock";
    public static final String db = "db";
    public static final String suffixFinish3 = "_Finish";
    public static final String suffixCheckboxSubmit = "_CheckboxSubmit";
    public static final String suffixTotalComplete = "_TotalComplete";
    public static final String settings = "settings";
    public static final String push = "push";
    public static final String dailyBannerOnClick = "Daily_Banner_onClick";
    public static final String taskFinishedActivity = "TaskFinishedActivity";
    public static final String puzzle = "Puzzle";
    /**
     * The r is lowercase: "Pagerefresh".
     */
    public static final String pageRefresh = "Pagerefresh";
    public static final String suffixSubmit2 = "_Submit";
    public static final String saveReady = "saveReady";
    public static final String suffixContinue = "_Continue";
    public static final String suffixNewPage = "_NewPage";
    public static final String suffixFinishedButton = "_FinishedButton";
    public static final String guide = "guide";
    /**
     * Lowercase "honor"; compare honor ("Honor").
     */
    public static final String honor2 = "honor";
    public static final String dailyCalendarGuideDialogOnCreate = "Daily_Calendar_GuideDialog_onCreate";
    public static final String addWidget = "AddWidget";
    public static final String dailyTask = "DailyTask";
    public static final String viewOtherBadgeTask = "ViewOtherBadgeTask";
    public static final String suffixTextContent = "_TextContent";
    public static final String prepare = "prepare";
    /**
     * "_MyWork_Continue" ends with suffixContinue's text "_Continue", so endsWith("_Continue") is
     * true for both fields.
     */
    public static final String suffixMyWorkContinue = "_MyWork_Continue";
    public static final String suffixPopularPage = "_PopularPage";
    public static final String suffixGuideUnlock = "_GuideUnlock";
    public static final String sign = "sign";
    public static final String mywork = "mywork";
    public static final String dailyCalendarGuideDialogOnClick = "Daily_Calendar_GuideDialog_onClick";
    public static final String wallpaperTaskFinishedActivity = "Wallpaper_TaskFinishedActivity";
    public static final String paintingBox = "PaintingBox";
    public static final String pageLengthOfStay = "PageLengthOfStay";
    public static final String suffixUserTriggered = "_UserTriggered";
    public static final String suffixFb = "_FB";
    public static final String suffixNewCard = "_NewCard";
    public static final String suffixUploadButton = "_UploadButton";
    public static final String suffixLockedArea = "_LockedArea";
    public static final String day = "day";
    /**
     * Same text as success; both fields yield "success".
     */
    public static final String success2 = "success";
    public static final String dailyCalendarUnfinishDialogOnCreate = "Daily_Calendar_UnfinishDialog_onCreate";
    public static final String myWorks = "MyWorks";
    public static final String feedback = "Feedback";
    public static final String tabDiscoverOnClick = "Tab_Discover_onClick";
    public static final String suffixUnlockDialog = "_UnlockDialog";
    public static final String suffixButton = "_Button";
    public static final String suffixOpenScreen = "_OpenScreen";
    public static final String suffixPuzzleTaskActivity = "_PuzzleTaskActivity";
    public static final String suffixGallery = "_Gallery";
    public static final String bannerKey = "banner_key";
    public static final String fail2 = "fail";
    public static final String dailyCalendarUnfinishDialogOnClick = "Daily_Calendar_UnfinishDialog_onClick";
    public static final String halloweenPush = "HalloweenPush";
    public static final String invalidAdType = "InvalidAdType";
    public static final String discoverPageOnCreate = "Discover_Page_onCreate";
    /**
     * The value has a capital U: "_Unlock". It is the case opposite of suffixUnlock ("_unlock").
     */
    public static final String suffixUnlockLower = "_Unlock";
    public static final String suffixGiftbutton = "_Giftbutton";
    public static final String suffixAchievement = "_Achievement";
    public static final String suffixTaskFinishedActivity = "_TaskFinishedActivity";
    public static final String suffixMyWorks = "_MyWorks";
    public static final String gifKey = "gifKey";
    public static final String max = "max";
    public static final String dailyCalendarFinishedDialogOnCreate = "Daily_Calendar_FinishedDialog_onCreate";
    public static final String daily = "Daily";
    public static final String invalidAdId = "InvalidAdId";
    public static final String discoverPageExhibitionImageOnClick = "Discover_Page_Exhibition_Image_onClick";
    public static final String suffixApplyDialog = "_ApplyDialog";
    public static final String suffixSpecialCard2 = "_SpecialCard";
    /**
     * Holds "_Coin_Bonus" with an inner underscore, while suffixCoinBonus2 holds "_CoinBonus".
     * "Honor" + each gives "Honor_Coin_Bonus" and "Honor_CoinBonus".
     */
    public static final String suffixCoinBonus = "_Coin_Bonus";
    public static final String suffixTaskFinish = "_TaskFinish";
    public static final String suffixDiscover = "_Discover";
    public static final String eventName = "eventName";
    public static final String admob = "admob";
    public static final String dailyCalendarFinishedDialogOnClick = "Daily_Calendar_FinishedDialog_onClick";
    /**
     * Three casings of one word exist: "UGC" here, "ugc" in ugc2 and "_Ugc" in suffixUgc.
     */
    public static final String ugc = "UGC";
    public static final String collection = "Collection";
    public static final String exhibitionPaintingTaskOnCreate = "Exhibition_PaintingTask_onCreate";
    /**
     * The value is the five-letter word "empty", not an empty string.
     */
    public static final String empty = "empty";
    public static final String suffixTrialCard = "_TrialCard";
    public static final String suffixPurchase = "_Purchase";
    public static final String suffixImageMessage = "_ImageMessage";
    public static final String suffixDaily = "_Daily";
    public static final String step = "step";
    public static final String hintLocation = "hint_location";
    public static final String dailyCalendarBadgeDialogOnCreate = "Daily_Calendar_BadgeDialog_onCreate";
    public static final String event = "Event";
    public static final String timeSpend = "TimeSpend";
    public static final String exhibitionTaskFinishOnCreate = "Exhibition_TaskFinish_onCreate";
    public static final String gallery2 = "gallery";
    public static final String suffixWindow = "_Window";
    public static final String suffixColorButton = "_ColorButton";
    public static final String suffixGuideIcon = "_GuideIcon";
    public static final String suffixModule = "_Module";
    public static final String app = "app";
    public static final String prizewheel = "prizewheel";
    public static final String dailyCalendarBadgeDialogOnClick = "Daily_Calendar_BadgeDialog_onClick";
    public static final String halloweenTask = "HalloweenTask";
    public static final String finishedRecommend = "FinishedRecommend";
    public static final String discoverPageFlopOnCreate = "Discover_Page_Flop_onCreate";
    /**
     * Snake case "my_works", unlike myWorks ("MyWorks") and suffixMyWorks ("_MyWorks").
     */
    public static final String myWorks2 = "my_works";
    public static final String suffixCard = "_Card";
    public static final String suffixOk = "_OK";
    public static final String suffixGuide = "_Guide";
    public static final String suffixRanking = "_Ranking";
    public static final String eventKey = "eventKey";
    /**
     * All lowercase, "iconclick", despite the camel-case field name. dailyShow ("dailyshow") is
     * spelled the same way.
     */
    public static final String iconClick = "iconclick";
    public static final String dailyBadgeObtained = "Daily_Badge_Obtained";
    public static final String ranking = "Ranking";
    public static final String finishedRecommendList = "FinishedRecommendList";
    public static final String discoverPageFlopImageOnClick = "Discover_Page_Flop_Image_onClick";
    public static final String daily2 = "daily";
    public static final String suffixCardImage = "_CardImage";
    public static final String suffixGift = "_Gift";
    public static final String suffixPaintingTaskActivity = "_PaintingTaskActivity";
    public static final String suffixJourney = "_Journey";
    public static final String badgeKey = "badgeKey";
    public static final String dailyShow = "dailyshow";
    public static final String dailyQuestNotificationOnCreate = "DailyQuest_Notification_onCreate";
    public static final String hintStore = "HintStore";
    public static final String recommendList = "RecommendList";
    public static final String discoverPageFlopCardOnClick = "Discover_Page_Flop_Card_onClick";
    public static final String discover = "discover";
    public static final String suffixSubPage = "_SubPage";
    public static final String suffixIcon = "_Icon";
    public static final String suffixPaintingTask = "_PaintingTask";
    public static final String suffixEvent = "_Event";
    public static final String themeKey = "themeKey";
    public static final String hint = "hint";
    public static final String dailyQuestNotificationOnClick = "DailyQuest_Notification_onClick";
    /**
     * Same "Tab" as tab; tab3 holds lowercase "tab".
     */
    public static final String tab2 = "Tab";
    public static final String listLongPress = "ListLongPress";
    public static final String taskFinishDailyPopupOnCreate = "TaskFinish_DailyPopup_onCreate";
    public static final String explorer3 = "explorer";
    public static final String suffixSubPageImage = "_SubPageImage";
    public static final String suffixWindow2 = "_Window";
    public static final String suffixGuideDialog = "_GuideDialog";
    public static final String suffixUgc = "_Ugc";
    public static final String date = "date";
    public static final String gem = "gem";
    /**
     * Ends in capitalized "_Show", unlike "Gallery_Gif_show" and "NativeAd_show".
     */
    public static final String dailyQuestRewardShow = "DailyQuest_Reward_Show";
    public static final String filmEvent = "FilmEvent";
    public static final String jigsawInstall = "JigsawInstall";
    public static final String taskFinishDailyPopupOnClick = "TaskFinish_DailyPopup_onClick";
    public static final String journey = "journey";
    public static final String suffixHonor = "_Honor";
    public static final String suffixStartButton = "_StartButton";
    public static final String suffixGiftDialog = "_GiftDialog";
    public static final String suffixCategory = "_Category";
    /**
     * Named newValue because new is a reserved word; the value is "new".
     */
    public static final String newValue = "new";
    public static final String pic = "pic";
    public static final String pageTextOnCreate = "Page_text_onCreate";
    public static final String bikiniEvent = "BikiniEvent";
    public static final String halloweenSkin = "HalloweenSkin";
    public static final String discoverFlopOrdinaryCardOnCreate = "Discover_Flop_OrdinaryCard_onCreate";
    public static final String ranking2 = "ranking";
    public static final String suffixGetHints = "_GetHints";
    public static final String suffixColorGuide = "_ColorGuide";
    public static final String suffixGiftDialogButton = "_GiftDialog_Button";
    public static final String suffixStory = "_Story";
    public static final String old = "old";
    public static final String area = "area";
    public static final String dailyPageHintRewardOnCreate = "DailyPage_HintReward_onCreate";
    public static final String permissions = "Permissions";
    public static final String prizeWheel = "PrizeWheel";
    public static final String discoverFlopResultRareCardOnCreate = "Discover_Flop_Result_RareCard_onCreate";
    public static final String explore = "explore";
    public static final String suffixShowFinishedImages = "_ShowFinishedImages";
    public static final String suffixHintGuide = "_HintGuide";
    public static final String suffixGuideBanner = "_GuideBanner";
    public static final String suffixChristmas = "_Christmas";
    /**
     * Named continueValue because continue is a reserved word; the value is "continue".
     */
    public static final String continueValue = "continue";
    public static final String info = "info";
    public static final String dailyPageHintRewardOnClick = "DailyPage_HintReward_onClick";
    public static final String push2 = "Push";
    public static final String halloweenList = "HalloweenList";
    public static final String flopPaintingTaskOnCreate = "Flop_PaintingTask_onCreate";
    public static final String ugc2 = "ugc";
    public static final String suffixLoadWindow = "_LoadWindow";
    public static final String suffixStartColor = "_StartColor";
    public static final String suffixEvent2 = "_Event";
    public static final String category2 = "category";
    /**
     * Lowercase "longpress", while longPress holds "LongPress". listLongPress holds
     * "ListLongPress", which contains the capitalized form.
     */
    public static final String longpress = "longpress";
    public static final String info2 = "info2";
    public static final String dailyPageRewardPopupsOnCreate = "DailyPage_RewardPopups_onCreate";
    public static final String christmasPage = "ChristmasPage";
    public static final String ued = "UED";
    public static final String flopTaskFinishOnCreate = "Flop_TaskFinish_onCreate";
    /**
     * Lowercase "event", while event holds "Event" and the suffix fields hold "_Event".
     */
    public static final String event2 = "event";
    public static final String suffixCloseButton = "_CloseButton";
    public static final String suffixNetworkError = "_NetworkError";
    public static final String suffixScratchDialog = "_ScratchDialog";
    public static final String tagName = "tagName";
    public static final String restart = "restart";
    public static final String thanksgiving = "thanksgiving";
    public static final String taskFinishedActivityRewardOnCreate = "TaskFinishedActivity_Reward_onCreate";
    public static final String resourceError = "ResourceError";
    public static final String uet = "UET";
    /**
     * Joining two constants with + is itself a constant expression and yields an interned string.
     * Joining a constant with a value built at run time creates a new String, so compare such
     * results with equals. For example, "Discover_Page" + "_onCreate" has the same text as
     * discoverPageOnCreate.
     */
    public static final String suffixOnCreate = "_onCreate";
    public static final String storyEvent = "story_event";
    public static final String suffixRemoveWindow = "_RemoveWindow";
    public static final String suffixTryAgainButton = "_TryAgainButton";
    public static final String suffixDialogReward = "_DialogReward";
    public static final String button = "button";
    public static final String delete = "delete";
    public static final String yes = "yes";
    public static final String newUserLaunchRewardOnCreate = "NewUser_Launch_Reward_onCreate";
    /**
     * Holds "Settings", while settings holds "settings" and suffixSettings holds "_Settings".
     */
    public static final String settings2 = "Settings";
    public static final String theme3 = "Theme";
    public static final String suffixFinishPics = "_FinishPics";
    public static final String suffixCategory2 = "_Category";
    public static final String suffixWaterMark = "_WaterMark";
    public static final String suffixSettings = "_Settings";
    public static final String suffixDetailPage = "_DetailPage";
    public static final String tab3 = "tab";
    public static final String cancel = "cancel";
    public static final String no = "no";
    public static final String newUserLaunchRewardOnClick = "NewUser_Launch_Reward_onClick";
    public static final String rewardVideo = "RewardVideo";
    public static final String googleCampaign = "GoogleCampaign";
    public static final String suffixOnClick = "_onClick";
    public static final String christmas = "christmas";
    /**
     * Holds "_CoinBonus" without the inner underscore that suffixCoinBonus has.
     */
    public static final String suffixCoinBonus2 = "_CoinBonus";
    public static final String suffixSetWindow = "_SetWindow";
    public static final String suffixGuideButton = "_Guide_Button";
    public static final String tag = "tag";
    public static final String share = "share";
    public static final String campaignId = "campaign_id";
    public static final String localPush = "LocalPush";
    public static final String inProgress = "InProgress";
    /**
     * Lowercase "_show"; this is the same ending that "Gallery_Gif_show" and "NativeAd_show"
     * already carry.
     */
    public static final String suffixShow2 = "_show";
    public static final String suffixDefaultCategory = "_DefaultCategory";
    /**
     * Capitalized "_Animation", unlike suffixAnimation ("_animation").
     */
    public static final String suffixAnimation2 = "_Animation";
    public static final String suffixDiamondStore = "_DiamondStore";
    public static final String suffixBenefitClaimDialog = "_BenefitClaimDialog";
    public static final String cardName = "cardName";
    /**
     * Same text as download ("download").
     */
    public static final String download2 = "download";
    /**
     * A whole token with no underscore. Appending a suffix such as "_Show" gives
     * "BadgeFinishedPage_Show".
     */
    public static final String badgeFinishedPage = "BadgeFinishedPage";
}
