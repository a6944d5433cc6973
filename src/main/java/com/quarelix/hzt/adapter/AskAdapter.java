/*
 * Lists questions and pairs each one with an answer from a separate list, matched by comparing the
 * answer's question id with the question's id. Each row shows the question text, its formatted
 * creation time, the asker's nickname, and the matched answer's text and time. Tapping either the
 * question area or the answer area opens hz_QADetails_Act with the question's id in a Bundle under
 * the key questionId. Rows reuse their views through the ViewHoler stored in each row's tag.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.FQAs.hz_QADetails_Act;
import com.quarelix.hzt.wyn.bean.AnswerBean;
import com.quarelix.hzt.wyn.bean.AskBean;
import com.quarelix.hzt.wyn.tools.AppTools;

import java.util.ArrayList;

public class AskAdapter extends BaseAdapter {
    private Context context_;
    private ArrayList<AskBean> ask_;
    /**
     * Kept separate from the questions and scanned in full for every row, so the order of answers
     * does not affect which question they match.
     */
    private ArrayList<AnswerBean> answer_;

    LayoutInflater inflater;

    public AskAdapter(Context context, ArrayList<AskBean> ask, ArrayList<AnswerBean> answer) {
        this.context_ = context;
        this.ask_ = ask;
        this.answer_ = answer;
        inflater = LayoutInflater.from(context);


    }

    @Override
    public int getCount() {
        // The row count comes from the question list, which rows read by the same position;
        // answers are matched to questions by id.
        return ask_.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, so callers must read data from the lists by
        // position rather than through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler = null;
        if (convertView == null) {
            viewHoler = new ViewHoler();
            convertView = inflater.inflate(R.layout.hz_include_act_home2, null);
            viewHoler.tv_answer_content1 = (TextView) convertView.findViewById(R.id.tv_answer_content1);
            viewHoler.tv_answer_time1 = (TextView) convertView.findViewById(R.id.tv_answer_time1);
            viewHoler.tv_ask_time1 = (TextView) convertView.findViewById(R.id.tv_ask_time1);
            viewHoler.tv_ask_content1 = (TextView) convertView.findViewById(R.id.tv_ask_content1);
            viewHoler.ask_nickname = (TextView) convertView.findViewById(R.id.ask_nickname);
            viewHoler.ask_head = (RoundImageView) convertView.findViewById(R.id.ask_head);
            viewHoler.rl_ask1 = (RelativeLayout) convertView.findViewById(R.id.rl_ask1);
            viewHoler.rl_asnswer1 = (RelativeLayout) convertView.findViewById(R.id.rl_asnswer1);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        viewHoler.tv_ask_content1.setText(ask_.get(position).getQuestionTxt());
        viewHoler.tv_ask_time1.setText(AppTools.DateString2formatString(ask_.get(position).getCreateTime()));
        viewHoler.ask_nickname.setText(ask_.get(position).getNikeName());
        // The answer fields are cleared first because a reused row may still show an earlier
        // question's answer. A question with no matching answer then shows blanks.
        viewHoler.tv_answer_content1.setText("");
        viewHoler.tv_answer_time1.setText("");
        // 检测问题id
        for (int i = 0; i < answer_.size(); i++) {
            // There is no break, so if several answers share this question id, each one overwrites
            // the previous and the last match in list order is shown. Calling equals on getId()
            // means each question needs a non-null id.
            if (ask_.get(position).getId().equals(answer_.get(i).getQuestionId())) {
                viewHoler.tv_answer_content1.setText(answer_.get(i).getAnswerTxt());
                viewHoler.tv_answer_time1.setText(AppTools.DateString2formatString(answer_.get(i).getCreateTime()));

            }
        }

        // 跳转到问题回答页面
        viewHoler.rl_ask1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured when the row was bound, so the click opens the
                // question the row currently shows. Rebinding a reused row replaces this listener.
                String questionId = ask_.get(position).getId();
                Bundle bundle = new Bundle();
                bundle.putString("questionId", questionId);
                AppTools.switchintent(context_, hz_QADetails_Act.class, bundle);

            }
        });


        // Like the question click, this opens the question that the answer belongs to.
        viewHoler.rl_asnswer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String questionId = ask_.get(position).getId();
                Bundle bundle = new Bundle();
                bundle.putString("questionId", questionId);
                AppTools.switchintent(context_, hz_QADetails_Act.class, bundle);


            }
        });

        return convertView;
    }

    /**
     * Holds a row's child views so that findViewById runs only once per inflated row.
     */
    public class ViewHoler {
        private TextView tv_answer_content1, tv_answer_time1;
        private TextView tv_ask_time1, tv_ask_content1;
        private TextView ask_nickname;
        private RoundImageView ask_head;
        private RelativeLayout rl_ask1, rl_asnswer1;

    }

}
