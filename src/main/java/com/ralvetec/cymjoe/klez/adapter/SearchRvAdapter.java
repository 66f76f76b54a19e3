/*
 * Binds search-suggestion rows. Each row shows the title with every case-insensitive occurrence of
 * the current keyword colored. When the count is positive, it also shows a type label and an
 * approximate count. The keyword lives in a field that setKeyWord replaces before rebinding every
 * row, and bindData hands it to the static matcherSearchTitle helper, which builds the colored
 * text. toSearch opens the search result screen with the key under "KEY_WORD", then closes the
 * hosting activity with no transition animation.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRvEntity;
import com.ralvetec.cymjoe.klez.ui.activity.SearchResponseActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchRvAdapter extends RVBaseAdapter<SearchRvEntity.DetailsListBean> {
    /**
     * Read on every bind and passed to matcherSearchTitle, so it has to be set through setKeyWord
     * before rows are drawn.
     */
    String keyword;

    public SearchRvAdapter(Context context, List<SearchRvEntity.DetailsListBean> datas) {
        super(context, datas, R.layout.item_search_rv);
    }

    /**
     * Casts context to Activity, so the adapter must be built with an Activity. An empty key
     * starts nothing and leaves the current screen open.
     */
    private void toSearch(String key) {
        if (!ToolsUtil.isEmpty(key)) {
            Intent intent = new Intent(context, SearchResponseActivity.class);
            intent.putExtra("KEY_WORD", key);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
            ((Activity) context).finish();
        }
    }

    @Override
    protected void bindData(BaseViewHolder holder, SearchRvEntity.DetailsListBean data, int position) {
        TextView tv_right = (TextView) holder.getView(R.id.tv_right);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        TextView tv_left = (TextView) holder.getView(R.id.tv_left);
        String typeLabel = "";
        // A count of zero or less clears both side labels, so a recycled row does not keep the
        // label of an earlier item. A type outside 1 to 7 leaves the left label empty.
        if (data.getCount() > 0) {
            tv_right.setText("约" + data.getCount() + "条");
            switch (data.getType()) {
                case 1:
                    typeLabel = "锻炼：";
                    break;
                case 2:
                    typeLabel = "课堂：";
                    break;
                case 3:
                    typeLabel = "活动：";
                    break;
                case 4:
                    typeLabel = "用户：";
                    break;
                case 5:
                    typeLabel = "系列：";
                    break;
                case 6:
                    typeLabel = "话题：";
                    break;
                case 7:
                    typeLabel = "帖子：";
                    break;
            }
            tv_left.setText(typeLabel);
        } else {
            tv_right.setText("");
            tv_left.setText("");

        }


        tv_msg.setText(matcherSearchTitle(context.getResources().getColor(R.color.text_black), data.getTitle(), keyword));

    }


    /**
     * Both strings are lowercased only for matching, and spans are placed on the original text, so
     * the display keeps its case: text "Yoga yoga" with keyword "YOGA" colors the ranges 0 to 4
     * and 5 to 9.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        String lowerText = text.toLowerCase();
        String key = keyword.toLowerCase();
        // the keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(key));
        Matcher matcher = pattern.matcher(lowerText);
        SpannableString highlighted = new SpannableString(text);
        // Each find resumes after the previous match, so overlaps are not colored twice: "aaa"
        // with keyword "aa" yields one span from 0 to 2.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            highlighted.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return highlighted;
    }

    /**
     * Rebinds every row so the new keyword highlighting shows at once.
     */
    public void setKeyWord(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

}
