package android.databinding;

import android.view.View;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The project's layout to binding class mapping (the data-binding compiler generated this class
 * in the original build). DataBindingUtil asks it for the binding of an inflated layout; each
 * binding class has a static bind(View, DataBindingComponent) (the first ones call it inflate).
 */
public class DataBinderMapper {
    private static final String PACKAGE = "com.jalrodex.medicine.binding.";
    /** Layout name -> binding class, in alphabetical order of the layout. */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("activity_about_us", "AboutUsBinding");
        BINDINGS.put("activity_agreement", "AgreementBinding");
        BINDINGS.put("activity_aptitude", "AptitudeBinding");
        BINDINGS.put("activity_assistant_detail", "ActivityAssistantDetailBinding");
        BINDINGS.put("activity_day_practice", "DayPracticeBinding");
        BINDINGS.put("activity_degree_counse", "EducationBinding");
        BINDINGS.put("activity_exam_select", "ExamSelectBinding");
        BINDINGS.put("activity_examzbitemselect", "ExamItemSelectBinding");
        BINDINGS.put("activity_examzbselect", "ExamSelectBinding2");
        BINDINGS.put("activity_exercises_layout", "ExercisesBinding");
        BINDINGS.put("activity_find_guide", "ExamGuideBinding");
        BINDINGS.put("activity_collection", "CollectionPagerBinding");
        BINDINGS.put("activity_comm_problem", "ProblemStatsBinding");
        BINDINGS.put("activity_ease_wrong", "WrongProblemBinding");
        BINDINGS.put("activity_change_pwd", "ChangePwdBinding");
        BINDINGS.put("activity_credits", "ActivityCreditsBinding");
        BINDINGS.put("activity_feed_back", "FeedBackBinding");
        BINDINGS.put("activity_forgot_layout", "ForgotBinding");
        BINDINGS.put("activity_forgotsubmit_layout", "ForgotSubmitBinding");
        BINDINGS.put("activity_guide", "GuideBinding");
        BINDINGS.put("activity_guide_hor_list_item", "TypeFilterHolder");
        BINDINGS.put("activity_guide_ver_list_item", "PlaceholderHolder");
        BINDINGS.put("activity_hot_teaching", "TeachDetailBinding");
        BINDINGS.put("activity_industry_exam", "IndustryExamBinding");
        BINDINGS.put("activity_live_detail", "LiveDetailBinding");
        BINDINGS.put("activity_live_no_detail", "LiveDetailBinding2");
        BINDINGS.put("activity_live_record_detail", "LiveRecordedDetailBinding");
        BINDINGS.put("activity_login_layout", "ActivityLoginBinding");
        BINDINGS.put("activity_loginsetpasswd_layout", "ActivityLoginSetPasswdBinding");
        BINDINGS.put("activity_main_tab", "ActivityMainTabBinding");
        BINDINGS.put("activity_questionyear_layout", "ActivityYearPaperBinding");
        BINDINGS.put("activity_my_class", "ActivityMyClassBinding");
        BINDINGS.put("activity_mycourse", "ActivityMyCourseBinding");
        BINDINGS.put("activity_myorder", "ActivityMyOrderBinding");
        BINDINGS.put("activity_order_all", "ActivityOrderAllBinding");
        BINDINGS.put("activity_order_detail", "ActivityOrderDetailBinding");
        BINDINGS.put("activity_pay_success", "PaySuccessBinding");
        BINDINGS.put("activity_practice", "ProblemMenuBinding");
        BINDINGS.put("activity_problem_end", "ProblemEndBinding");
        BINDINGS.put("activity_problem_layout", "ActivityProblemLayoutBinding");
        BINDINGS.put("activity_questions", "ActivityQuestionsBinding");
        BINDINGS.put("activity_questions_look", "QuestionsLookBinding");
        BINDINGS.put("activity_regist_layout", "ActivityRegisterPhoneBinding");
        BINDINGS.put("activity_select_subject", "ExamSubjectBinding");
        BINDINGS.put("activity_setpasswd_layout", "ActivityRegisterPasswordBinding");
        BINDINGS.put("activity_sheet", "ActivitySheetBinding");
        BINDINGS.put("activity_start", "SplashBinding");
        BINDINGS.put("activity_study_report", "StudyReportBinding");
        BINDINGS.put("activity_study_report_item", "WeekScoreHolder");
        BINDINGS.put("activity_test_paper_detail", "PagerDetailBinding");
        BINDINGS.put("activity_vip_problem", "VipTabBinding");
        BINDINGS.put("activity_vip_topic", "VipTopicBinding");
        BINDINGS.put("activity_year_topic", "PaperListBinding");
        BINDINGS.put("activity_sure_order", "SureOrderBinding");
        BINDINGS.put("activity_video_list", "VideoListBinding");
        BINDINGS.put("activity_msglist", "ActivityMsgListBinding");
        BINDINGS.put("activity_msglist_item", "MsgItemBinding");
        BINDINGS.put("activity_myconsulting", "ActivityMyConsultingBinding");
        BINDINGS.put("activity_seting", "ActivitySetingBinding");
        BINDINGS.put("activity_user_edit_name", "NicknameBinding");
        BINDINGS.put("activity_useraddr_addedit", "AddrEditBinding");
        BINDINGS.put("activity_useraddr_item", "UserAddrItemBinding");
        BINDINGS.put("activity_useraddr_list", "AddrListBinding");
        BINDINGS.put("activity_userinfo", "UserInfoBinding");
        BINDINGS.put("activity_webview", "CommonWebViewBinding");
        BINDINGS.put("activity_tk_note_detail", "ChapterBinding");
        BINDINGS.put("base_title", "BaseTitleBinding");
        BINDINGS.put("chapter_layout", "ChapterBinding2");
        BINDINGS.put("com_listview", "ComListviewBinding");
        BINDINGS.put("empty_layout", "EmptyLayoutBinding");
        BINDINGS.put("exam_select_item", "ExamSelectItemBinding");
        BINDINGS.put("exam_select_pop", "ExamSelectPopBinding");
        BINDINGS.put("examhomeselect_item", "ExamHomeSelectItemBinding");
        BINDINGS.put("examnew_select_item", "ExamNewSelectItemBinding");
        BINDINGS.put("examsubjectnew_child_item", "ExamSubjectNewChildItemBinding");
        BINDINGS.put("examsubjectnewselect_item", "ExamSubjectNewSelectItemBinding");
        BINDINGS.put("examzb_select_item", "SubjectCardBinding");
        BINDINGS.put("examzbitemselect_item", "ExamItemBinding");
        BINDINGS.put("footer_sure_orde", "SureOrderFooterBinding");
        BINDINGS.put("fragment_group_goods_detail", "GroupGoodsDetailBinding");
        BINDINGS.put("fragment_my_course_has", "MyHasClassBinding");
        BINDINGS.put("fragment_teach_detail", "ProductDetailBinding");
        BINDINGS.put("fragment_trial_video", "FragmentTrialVideoBinding");
        BINDINGS.put("header_sure_orde", "SureOrderHeaderBinding");
        BINDINGS.put("fragment_day_practice", "PaperListBinding2");
        BINDINGS.put("industry_header", "IndustryHeaderBinding");
        BINDINGS.put("item_child_industry", "ExamItemHolder");
        BINDINGS.put("item_detail_layout", "TextItemBinding");
        BINDINGS.put("item_education_layout", "EducationItemBinding");
        BINDINGS.put("item_guide_layout", "GuideItemBinding");
        BINDINGS.put("item_industry", "IndustryHolder");
        BINDINGS.put("fragment_collection_problem", "CollectionProblemBinding");
        BINDINGS.put("item_pagerdetail", "PaperHolder");
        BINDINGS.put("item_tk_empty", "StringHolder");
        BINDINGS.put("item_tkheader_grid_layout", "TkHeaderBinding");
        BINDINGS.put("item_vip_layout", "VipExamItemBinding");
        BINDINGS.put("item_year_topic_layout", "VipTopicItemBinding");
        BINDINGS.put("layout_empty_page", "EmptyPageBinding");
        BINDINGS.put("layout_tip", "TipLayoutBinding");
        BINDINGS.put("layout_title_bar", "TitleBarBinding");
        BINDINGS.put("no_network_layout", "NoNetworkLayoutBinding");
        BINDINGS.put("questionsyear_item", "QuestionItemBinding");
        BINDINGS.put("item_shikan_child", "VideoSectionHolder");
        BINDINGS.put("item_sure_order", "CourseHolder");
        BINDINGS.put("live_msg_list_item", "ChatMessageHolder");
        BINDINGS.put("tab_hot_class", "TabHotClassBinding");
        BINDINGS.put("tab_hot_live", "TabHotLiveBinding");
        BINDINGS.put("tab_hot_recorded", "HotRecordedBinding");
        BINDINGS.put("tab_hot_teach_layout", "HotTeachBinding");
        BINDINGS.put("tab_hotclass_item", "GroupClassItemBinding");
        BINDINGS.put("tab_hotlive_item", "LiveItemBinding");
        BINDINGS.put("tab_hotrecorded_item", "RecordedItemBinding");
        BINDINGS.put("tab_live", "HotLiveBinding");
        BINDINGS.put("tab_mycourse_item", "MyHasClassItemBinding");
        BINDINGS.put("tab_orderall_child_item", "OrderProductBinding");
        BINDINGS.put("tab_orderall_item", "OrderItemBinding");
        BINDINGS.put("item_mycredits", "MyCreditsItemBinding");
        BINDINGS.put("tab_find", "FindFragmentBinding");
        BINDINGS.put("tab_find_bottom", "ConsultingBottomBinding");
        BINDINGS.put("tab_find_content", "ConsultingContentBinding");
        BINDINGS.put("tab_find_head", "FindHeadBinding");
        BINDINGS.put("tab_find_horlistitem", "IconHolder");
        BINDINGS.put("tab_find_title", "ConsultingTitleBinding");
        BINDINGS.put("tab_owen", "MineBinding");
        BINDINGS.put("item_question_two_end", "QuestionTypeHolder");
        BINDINGS.put("item_sheep_layout", "SheetChildItemBinding");
        BINDINGS.put("item_sheet", "SheetItemBinding");
        BINDINGS.put("item_tab_daypractice_layout", "DayPracticeItemBinding");
        BINDINGS.put("problem_item", "ProblemViewHolder");
        BINDINGS.put("problemend_title_item", "AccuracyHolder");
        BINDINGS.put("problemend_up_item", "TrendHolder");
        BINDINGS.put("questions_item", "QuestionViewHolder");
        BINDINGS.put("questionslook_item", "QuestionLookBinding");
        BINDINGS.put("tab_practice", "PracticeBinding");
        BINDINGS.put("tab_practice_head", "NotesHeadBinding");
        BINDINGS.put("tab_practice_item", "ChapterItemBinding");
        BINDINGS.put("tab_practicechild_item", "PracticeChildItemBinding");
        BINDINGS.put("tab_study", "StudyBinding");
        BINDINGS.put("tab_study_header", "StudyHeaderBinding");
        BINDINGS.put("tab_tk", "TkBinding");
        BINDINGS.put("tab_tk_griditem", "TkGridItemBinding");
        BINDINGS.put("tab_vip_exam_layout", "TabVipExamLayoutBinding");
        BINDINGS.put("tab_vip_test", "ProblemCountBinding");
        BINDINGS.put("vip_header_layout", "VipExamHeaderBinding");
        BINDINGS.put("tk_vediolist_item", "ChapterHolder");
        BINDINGS.put("tk_note_imgitem", "ImageItemBinding");
    }

    /** The binding of layoutId over view, or null when the layout has none. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String bindingClass = BINDINGS.get(view.getResources().getResourceEntryName(layoutId));
        if (bindingClass == null) {
            return null;
        }
        try {
            Class<?> type = Class.forName(PACKAGE + bindingClass);
            Method factory;
            try {
                factory = type.getMethod("bind", View.class, DataBindingComponent.class);
            } catch (NoSuchMethodException e) {
                factory = type.getMethod("inflate", View.class, DataBindingComponent.class);
            }
            return (ViewDataBinding) factory.invoke(null, view, bindingComponent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding for layout " + bindingClass, e);
        }
    }
}
