/*
 * Two-sided title bar for a pk, with a "me" label, a partner label and a more-like icon. Each
 * state method sets both labels in one call. applyState sets text, text color and background color
 * and leaves the icon to its caller. setState sets text and text color and hides the icon, and the
 * win and draw states then set the backgrounds themselves. updateVotes picks a state from the vote
 * type and the two sides' counts.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo.PkInfo;

/**
 * Pk标题栏控制组件
 */
public class PkTitleView extends FrameLayout {

  private TextView meText;
  private TextView partnerText;
  private ImageView moreLikeIcon;

  public PkTitleView(Context context) {

    super(context, null);
  }

  public PkTitleView(Context context, AttributeSet attrs) {

    super(context, attrs);
    initViews();
  }

  private void initViews() {

    LayoutInflater.from(getContext()).inflate(R.layout.common_cornfield_hot_pk_title, this, true);

    meText = (TextView) findViewById(R.id.tv_me);
    partnerText = (TextView) findViewById(R.id.tv_partner);
    moreLikeIcon = (ImageView) findViewById(R.id.iv_more_like);
  }

  public void setMeText(String meText) {

    this.meText.setText(meText);
  }

  /**
   * Takes a color resource ID, not a color value, and resolves it through getResources().getColor;
   * the other color setters work the same way.
   */
  public void setMeTextColor(int color) {

    this.meText.setTextColor(getResources().getColor(color));
  }

  public void setMeBackgroundColor(int color) {

    this.meText.setBackgroundColor(getResources().getColor(color));
  }

  /**
   * Takes a drawable resource ID, which replaces any background color set earlier.
   */
  public void setMeBackgroundResource(int resid) {

    this.meText.setBackgroundResource(resid);
  }

  public void setPartnerText(String partnerText) {

    this.partnerText.setText(partnerText);
  }

  public void setPartnerBackgroundColor(int color) {

    this.partnerText.setBackgroundColor(getResources().getColor(color));
  }

  public void setPartnerBackgroundResource(int resid) {

    this.partnerText.setBackgroundResource(resid);
  }

  public void setPartnerTextColor(int color) {

    this.partnerText.setTextColor(getResources().getColor(color));
  }

  public void hideMoreLike() {

    this.moreLikeIcon.setVisibility(View.GONE);
  }

  public void showMoreLike() {

    this.moreLikeIcon.setVisibility(View.VISIBLE);
  }

  /**
   * 设置标题栏初始状态
   * 
   * @param meText my side text
   * @param partnerText partner side text
   */
  public void setInitState(String meText, String partnerText) {

    // Both sides get the same init colors, and the more-like icon is hidden.
    applyState(meText, partnerText, R.color.cornfield_hot_pk_init_font, R.color.cornfield_hot_pk_init_bg, R.color.cornfield_hot_pk_init_font,
        R.color.cornfield_hot_pk_init_bg);
    hideMoreLike();
  }

  /**
   * 更多的比我好看,正在追
   * 
   * @param meText my side text
   * @param partnerText partner side text
   */
  public void setMoreLikeState(String meText, String partnerText) {

    // Me gets the more-like colors and partner gets the partner colors; setPartnerState swaps
    // these two color pairs.
    applyState(meText, partnerText, R.color.cornfield_hot_more_like_font, R.color.cornfield_hot_more_like_bg, R.color.cornfield_hot_partner_font,
        R.color.cornfield_hot_partner_bg);
    showMoreLike();
  }

  /**
   * 还是我好看
   * 
   * @param meText my side text
   * @param partnerText partner side text
   */
  public void setPartnerState(String meText, String partnerText) {

    applyState(meText, partnerText, R.color.cornfield_hot_partner_font, R.color.cornfield_hot_partner_bg, R.color.cornfield_hot_more_like_font,
        R.color.cornfield_hot_more_like_bg);
    showMoreLike();
  }

  /**
   * 我叫第一
   * 
   * @param meText my side text
   * @param partnerText partner side text
   */
  public void setMeWinState(String meText, String partnerText) {

    // Me gets the winner drawable and the highlight text color; partner gets the not-winner
    // colors.
    setState(meText, partnerText, R.color.cornfield_hot_more_like_font, R.color.cornfield_hot_not_winner_font);
    setMeBackgroundResource(R.drawable.cornfield_hot_winner_bg);
    setPartnerBackgroundColor(R.color.cornfield_hot_not_winner_bg);
  }

  /**
   * 你叫第一
   * 
   * @param meText my side text
   * @param partnerText partner side text
   */
  public void setPartnerWinState(String meText, String partnerText) {

    setState(meText, partnerText, R.color.cornfield_hot_not_winner_font, R.color.cornfield_hot_more_like_font);
    setMeBackgroundColor(R.color.cornfield_hot_not_winner_bg);
    setPartnerBackgroundResource(R.drawable.cornfield_hot_winner_bg);
  }

  /**
   * 不分上下
   * 
   * @param meText my side text
   * @param partnerText partner side text
   */
  public void setDrawState(String meText, String partnerText) {

    // Both labels get the winner drawable and the not-winner text color.
    setState(meText, partnerText, R.color.cornfield_hot_not_winner_font, R.color.cornfield_hot_not_winner_font);
    setMeBackgroundResource(R.drawable.cornfield_hot_winner_bg);
    setPartnerBackgroundResource(R.drawable.cornfield_hot_winner_bg);
  }

  /**
   * All four color arguments are color resource IDs.
   */
  public void applyState(String meText, String partnerText, int meTextColor, int meBackgroundColor, int partnerTextColor, int partnerBackgroundColor) {

    setMeText(meText);
    setMeTextColor(meTextColor);
    setMeBackgroundColor(meBackgroundColor);

    setPartnerText(partnerText);
    setPartnerTextColor(partnerTextColor);
    setPartnerBackgroundColor(partnerBackgroundColor);
  }

  public void updateVotes(int pkVoteType, PkInfo left, PkInfo right) {

    // Both left and right are dereferenced below, so callers pass both or neither.
    if (left == null && right == null) {
      return;
    }

    Log.i("xy", "type " + pkVoteType);
    // 0: 初始状态，显示双方名称；1/2: 显示投票百分比
    if (pkVoteType == CornFieldHotInfo.PK_VOTE_TYPE_NONE) {
      // The names are applied only when at least one of them is non-null.
      String aName = left.name;
      String bName = right.name;
      if (aName != null || bName != null) {
        this.setInitState(aName, bName);
      }
    } else {
      long aVotes = left.voteCount;
      long bVotes = right.voteCount;
      long total = aVotes + bVotes;

      // With no votes yet nothing changes, and the 0/0 division is never reached.
      if (total == 0) {
        return;
      }

      // Example: 1 vote against 2 gives round(33.3) = 33, so the texts are 33% and 67%; the second
      // side is 100 minus the rounded value, so the two always add up to 100.
      int aPercent = (int) Math.round((double) aVotes / total * 100);
      Log.e("xy", "bi li " + (double) aVotes / total + " a " + aPercent);
      String aText = Integer.toString(aPercent);
      aText += "%";
      String bText = Integer.toString(100 - aPercent);
      bText += "%";

      // Type A shows the more-like state and type B the partner state; any other type that is not
      // none computes the texts but changes nothing.
      if (pkVoteType == CornFieldHotInfo.PK_VOTE_TYPE_A) {
        this.setMoreLikeState(aText, bText);
      }
      if (pkVoteType == CornFieldHotInfo.PK_VOTE_TYPE_B) {
        this.setPartnerState(aText, bText);
      }
    }
  }

  /**
   * Backgrounds are left to the caller, and the more-like icon is hidden.
   */
  private void setState(String meText, String partnerText, int left, int right) {

    setMeText(meText);
    setMeTextColor(left);

    setPartnerText(partnerText);
    setPartnerTextColor(right);

    hideMoreLike();
  }
}
