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
        BINDINGS.put("activity_change_pwd", "ChangePwdBinding");
        BINDINGS.put("activity_credits", "ActivityCreditsBinding");
        BINDINGS.put("activity_degree_counse", "EducationBinding");
        BINDINGS.put("activity_exam_select", "ExamSelectBinding");
        BINDINGS.put("activity_examzbitemselect", "ExamItemSelectBinding");
        BINDINGS.put("activity_examzbselect", "ExamSelectBinding2");
        BINDINGS.put("activity_feed_back", "FeedBackBinding");
        BINDINGS.put("activity_find_guide", "ExamGuideBinding");
        BINDINGS.put("activity_forgot_layout", "ForgotBinding");
        BINDINGS.put("activity_forgotsubmit_layout", "ForgotSubmitBinding");
        BINDINGS.put("activity_guide", "GuideBinding");
        BINDINGS.put("activity_guide_hor_list_item", "TypeFilterHolder");
        BINDINGS.put("activity_guide_ver_list_item", "PlaceholderHolder");
        BINDINGS.put("activity_industry_exam", "IndustryExamBinding");
        BINDINGS.put("activity_login_layout", "ActivityLoginBinding");
        BINDINGS.put("activity_loginsetpasswd_layout", "ActivityLoginSetPasswdBinding");
        BINDINGS.put("activity_main_tab", "ActivityMainTabBinding");
        BINDINGS.put("activity_msglist", "ActivityMsgListBinding");
        BINDINGS.put("activity_msglist_item", "MsgItemBinding");
        BINDINGS.put("activity_myconsulting", "ActivityMyConsultingBinding");
        BINDINGS.put("activity_regist_layout", "ActivityRegisterPhoneBinding");
        BINDINGS.put("activity_select_subject", "ExamSubjectBinding");
        BINDINGS.put("activity_seting", "ActivitySetingBinding");
        BINDINGS.put("activity_setpasswd_layout", "ActivityRegisterPasswordBinding");
        BINDINGS.put("activity_start", "SplashBinding");
        BINDINGS.put("activity_user_edit_name", "NicknameBinding");
        BINDINGS.put("activity_useraddr_addedit", "AddrEditBinding");
        BINDINGS.put("activity_useraddr_item", "UserAddrItemBinding");
        BINDINGS.put("activity_useraddr_list", "AddrListBinding");
        BINDINGS.put("activity_userinfo", "UserInfoBinding");
        BINDINGS.put("activity_webview", "CommonWebViewBinding");
        BINDINGS.put("base_title", "BaseTitleBinding");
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
        BINDINGS.put("industry_header", "IndustryHeaderBinding");
        BINDINGS.put("item_child_industry", "ExamItemHolder");
        BINDINGS.put("item_education_layout", "EducationItemBinding");
        BINDINGS.put("item_guide_layout", "GuideItemBinding");
        BINDINGS.put("item_industry", "IndustryHolder");
        BINDINGS.put("item_mycredits", "MyCreditsItemBinding");
        BINDINGS.put("no_network_layout", "NoNetworkLayoutBinding");
        BINDINGS.put("tab_find", "FindFragmentBinding");
        BINDINGS.put("tab_find_bottom", "ConsultingBottomBinding");
        BINDINGS.put("tab_find_content", "ConsultingContentBinding");
        BINDINGS.put("tab_find_head", "FindHeadBinding");
        BINDINGS.put("tab_find_horlistitem", "IconHolder");
        BINDINGS.put("tab_find_title", "ConsultingTitleBinding");
        BINDINGS.put("tab_owen", "MineBinding");
        BINDINGS.put("tab_practicechild_item", "PracticeChildItemBinding");
        BINDINGS.put("tab_study", "StudyBinding");
        BINDINGS.put("tab_study_header", "StudyHeaderBinding");
        BINDINGS.put("tab_tk", "TkBinding");
        BINDINGS.put("tab_tk_griditem", "TkGridItemBinding");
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
