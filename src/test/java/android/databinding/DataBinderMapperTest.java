package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.BasicAppbarLayoutBinding;
import com.yahoo.mobile.android.heartbeat.binding2.CategoriesFragmentBinding;
import com.yahoo.mobile.android.heartbeat.binding2.CommunityRulesFragmentBinding;
import com.yahoo.mobile.android.heartbeat.binding2.ComposeInputBinding;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentAnswerQuestionBinding;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentOptionsMenuBinding;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentSearchResultsBinding;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentSearchStreamBinding;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentSignUpBinding;
import com.yahoo.mobile.android.heartbeat.binding2.InlineQuestionDetailTextItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.InlineTextItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.SearchCountBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data-binding layouts inflate through DataBindingUtil into their binding classes. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    private static final Object[][] LAYOUTS = {
            {R.layout.basic_appbar_layout, BasicAppbarLayoutBinding.class},
            {R.layout.fragment_answer_question, FragmentAnswerQuestionBinding.class},
            {R.layout.fragment_categories, CategoriesFragmentBinding.class},
            {R.layout.fragment_community_rules, CommunityRulesFragmentBinding.class},
            {R.layout.fragment_options_menu, FragmentOptionsMenuBinding.class},
            {R.layout.fragment_search_results, FragmentSearchResultsBinding.class},
            {R.layout.fragment_search_stream, FragmentSearchStreamBinding.class},
            {R.layout.fragment_sign_up, FragmentSignUpBinding.class},
            {R.layout.inline_question_detail_text_item, InlineQuestionDetailTextItemBinding.class},
            {R.layout.inline_text_item, InlineTextItemBinding.class},
            {R.layout.item_compose_input, ComposeInputBinding.class},
            {R.layout.item_search_count, SearchCountBinding.class}
    };

    @Test
    public void everyLayoutInflatesIntoItsBindingAndBindsEmpty() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Object[] row : LAYOUTS) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) row[0], null, false);
            assertEquals(row[1], binding.getClass());
            // A binding with no variables set yet binds without failing.
            binding.executePendingBindings();
            assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        }
    }
}
