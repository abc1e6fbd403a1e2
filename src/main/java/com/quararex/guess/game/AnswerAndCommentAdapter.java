/*
 * Feeds one list view from either the answer list or the comment list, switching on the result
 * fragment's viewMode. Mode 0 binds answer rows, and any other value binds comment rows. Rows are
 * recycled through a view holder kept in each row's tag, and a holder of the wrong type forces a
 * fresh inflate. Each portrait carries its User as a tag, so the single shared click handler can
 * open that user's friend screen.
 */
package com.quararex.guess.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.guess.R;
import com.quararex.guess.friend.FriendActivity;
import com.quararex.guess.network.Comment;
import com.quararex.guess.network.GuessAnswer;
import com.quararex.guess.network.User;
import com.quararex.guess.util.TaskUtils;
import com.quararex.guess.widget.GuessTextView;

import java.util.ArrayList;

//noinspection WeakerAccess
class AnswerAndCommentAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Rows shown when viewMode is 0; starts as an empty list, not null.
     */
    ArrayList<GuessAnswer.Answer> answers;
    /**
     * Rows shown in any mode other than 0.
     */
    ArrayList<Comment> comments;
    final GuessResultFragment fragment;
    /**
     * Built once from the fragment's context at construction, so the fragment must already have
     * its context then.
     */
    private LayoutInflater inflater;

    public AnswerAndCommentAdapter(GuessResultFragment fragment) {
        this.answers = com.google.common.collect.Lists.newArrayList();
        this.comments = com.google.common.collect.Lists.newArrayList();
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(this.fragment.mContext);
    }

    /**
     * Reuses convertView only when its tag is an AnswerViewHolder. A comment row handed back after
     * a mode switch is dropped and a new answer row is inflated.
     */
    private View getAnswerView(int position, View convertView, ViewGroup parent) {
        AnswerViewHolder answerViewHolder;
        if (convertView != null && convertView.getTag() instanceof AnswerViewHolder) {
            answerViewHolder = (AnswerViewHolder) convertView.getTag();
        } else {
            convertView = this.inflater.inflate(R.layout.list_item_guess_result, parent, false);
            answerViewHolder = new AnswerViewHolder();
            answerViewHolder.portraitView = (ImageView) convertView.findViewById(R.id.image_portrait);
            answerViewHolder.answerText = (GuessTextView) convertView.findViewById(R.id.text_answer);
            convertView.setTag(answerViewHolder);
        }
        // Unlike the comment path, there is no bounds check here, so position must lie inside
        // answers.
        GuessAnswer.Answer answer = this.answers.get(position);
        User answerUser = answer.user;
        TaskUtils.loadPortrait(this.fragment.imageLoader, answerViewHolder.portraitView, answerUser);
        this.fragment.renderAnswer(answerViewHolder.answerText, answer);
        // The user rides on the portrait's tag so onClick can recover it. The listener is set on
        // every bind because the row may be recycled.
        answerViewHolder.portraitView.setTag(answerUser);
        answerViewHolder.portraitView.setOnClickListener(this);
        return convertView;
    }

    /**
     * Binds a comment row. When the comment points at an answer, the nested answer block shows
     * that answer's portrait and text; otherwise the block is hidden. Visibility is set in both
     * branches because a recycled row keeps its previous state.
     */
    private void bindComment(CommentViewHolder holder, Comment comment) {
        User commentUser = comment.commentedBy;
        holder.portraitView.setTag(commentUser);
        holder.portraitView.setOnClickListener(this);
        TaskUtils.loadPortrait(this.fragment.imageLoader, holder.portraitView, commentUser);
        holder.nameText.setText(commentUser.name);
        // The floor number is shown as plain decimal text, for example sequence 7 becomes "7".
        holder.floorText.setText(Integer.toString(comment.sequence));
        holder.commentText.setText(comment.text);
        GuessAnswer.Answer answer = comment.toAnswer;
        if (answer == null) {
            holder.answerRoot.setVisibility(View.GONE);
            return;
        }
        holder.answerRoot.setVisibility(View.VISIBLE);
        TaskUtils.loadPortrait(this.fragment.imageLoader, holder.answerPortrait, comment.toAnswer.user);
        this.fragment.renderAnswer(holder.answerText, answer);
    }

    /**
     * Inflates a new comment row when there is no convertView or its tag is not a
     * CommentViewHolder; otherwise the holder is reused.
     */
    private View getCommentView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder commentViewHolder;
        if (convertView == null || !(convertView.getTag() instanceof CommentViewHolder)) {
            convertView = this.inflater.inflate(R.layout.list_item_comment, parent, false);
            commentViewHolder = new CommentViewHolder();
            commentViewHolder.portraitView = (ImageView) convertView.findViewById(R.id.image_portrait);
            commentViewHolder.nameText = (TextView) convertView.findViewById(R.id.text_display_name);
            commentViewHolder.floorText = (TextView) convertView.findViewById(R.id.text_floor);
            commentViewHolder.commentText = (TextView) convertView.findViewById(R.id.text_comment);
            commentViewHolder.answerRoot = (ViewGroup) convertView.findViewById(R.id.root_answer);
            commentViewHolder.answerPortrait = (ImageView) convertView.findViewById(R.id.image_answer_portrait);
            commentViewHolder.answerText = (TextView) convertView.findViewById(R.id.text_answer);
            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (CommentViewHolder) convertView.getTag();
        }
        // A position past the end leaves the row showing whatever it was last bound to.
        if (position < this.comments.size()) {
            this.bindComment(commentViewHolder, this.comments.get(position));
        }
        return convertView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Mode 0 means answers; every other mode falls through to comments.
        if (this.fragment.viewMode == 0) {
            return this.getAnswerView(position, convertView, parent);
        }
        return this.getCommentView(position, convertView, parent);
    }

    /**
     * The count follows the same mode switch as getView, and a null list counts as zero.
     */
    public int getCount() {
        if (this.fragment.viewMode == 0) {
            return this.answers == null ? 0 : this.answers.size();
        }
        return this.comments == null ? 0 : this.comments.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types keep answer rows and comment rows in separate recycle pools; this must agree
     * with getViewTypeCount returning 2.
     */
    public int getItemViewType(int position) {
        return this.fragment.viewMode == 0 ? 0 : 1;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The tag must be the User set during binding, or the cast fails.
     */
    public void onClick(View view) {
        User user = (User) view.getTag();
        FriendActivity.start(this.fragment.getActivity(), user);
    }
}
