/*
 * Renders an article-share message as a card that shows the article title and loads the article
 * image by URL, with both read from message attributes. Tapping the bubble reads the link, title,
 * description, id and image attributes and opens ArticalActivity with them as extras. The views
 * set up in onFindViewById must exist before onSetUpView fills them. A missing attribute is
 * printed and stops the rest of the step it occurs in.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.Constant;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.knowledgepage.ArticalActivity;

public class SendArticleChatRow extends EaseChatRow {
    protected TextView chatrow_sendarticle_tv;
    protected ImageView chatrow_sendarticle_iv;
    protected Context mContext;
    public SendArticleChatRow(Context context, EMMessage message, int position,
                              BaseAdapter adapter) {
        super(context, message, position, adapter);
        mContext = context;
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.send_article_chatrowitem_rev_layout : R.layout.send_article_chatrowitem_rev_layout
                , this);
    }

    @Override
    protected void onFindViewById() {
        chatrow_sendarticle_tv = (TextView) findViewById(R.id.chatrow_sendarticle_tv);
        chatrow_sendarticle_iv = (ImageView) findViewById(R.id.chatrow_sendarticle_iv);
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        try {
            // The title is set before the image attribute is read, so a message without an image
            // key still shows its title.
            String content = message.getStringAttribute(Constant.ARTICLE_TITLE);
            chatrow_sendarticle_tv.setText(content);

            String imageURL = message.getStringAttribute(Constant.ARTICLE_IMAGE);
            // Universal Image Loader fetches the URL asynchronously and places the bitmap into the
            // image view when it arrives.
            ImageLoader.getInstance().displayImage(imageURL,chatrow_sendarticle_iv);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBubbleClick() {
        try {
            String id = message.getStringAttribute("id"); // 文章id
            // Every one of these reads has no default, so one missing key, such as the link,
            // aborts the launch even if the other keys are present.
            String title = message.getStringAttribute(Constant.ARTICLE_TITLE);
            String image = message.getStringAttribute(Constant.ARTICLE_IMAGE);
            String articleId = message.getStringAttribute("id");
            String description = message.getStringAttribute(Constant.ARTICLE_DESCRIPTION);
            String link = message.getStringAttribute(Constant.ARTICLE_LINK);
            // The Intent is built from mContext, which the constructor stored.
            Intent intent = new Intent(mContext, ArticalActivity.class);
            intent.putExtra("link", link);
            intent.putExtra("title",title);
            intent.putExtra("description",description);
            intent.putExtra("id", articleId);
            intent.putExtra("image",image);
            activity.startActivity(intent);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }
    
}
