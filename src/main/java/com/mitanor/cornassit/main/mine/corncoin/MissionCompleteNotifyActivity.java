/*
 * Shows a mission name and its coin reward from the intent extras, animates the coin text in, and
 * later dismisses itself. onCreate reads the extras, and initViews fills the texts and posts an
 * EnterAnimationRunnable. runEnterAnimation and runDismiss are static hooks into the private steps
 * for objects that hold only the activity; scheduleDismiss queues a DismissRunnable 1.5 seconds
 * out.
 */
package com.mitanor.cornassit.main.mine.corncoin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.mitanor.cornassit.R;

import unnamed.AnimationEndListener;
import unnamed.DismissRunnable;
import unnamed.EnterAnimationRunnable;

public class MissionCompleteNotifyActivity
	extends Activity
{
	private View mainLayout;
	private TextView coinView;
	private String missionName;
	private int coin = 0;
	private Handler handler = new Handler();

	public static View getMainLayout( MissionCompleteNotifyActivity activity )
	{
		return activity.mainLayout;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_mission_complete_notify );

		Bundle bundle = getIntent().getExtras();
		if ( bundle != null )
		{
			missionName = bundle.getString( "extra_mission_name" );
			// A missing coin extra, or no extras at all, leaves 0, which is shown as "+0".
			coin = bundle.getInt( "extra_mission_coin", 0 );
		}

		initViews();
	}

	private void initViews()
	{
		// text view
		TextView missionNameView = (TextView) findViewById( R.id.tv_mission_name );
		// A null name becomes two spaces; any other name is padded with one space on each side.
		String mission = " " + ( missionName != null ? missionName : "" ) + " ";
		missionNameView.setText( mission );
		coinView = (TextView) findViewById( R.id.tv_mission_coin );
		coinView.setText( "+" + String.valueOf( coin ) );

		// 进入动画
		mainLayout = findViewById( R.id.layout_main );

		// 动画时开启硬件加速
		mainLayout.setLayerType( View.LAYER_TYPE_HARDWARE, null );

		// 播放进入动画
		scheduleEnterAnimation();
	}

	private void scheduleEnterAnimation()
	{
		// Posting moves the animation to a later main-thread message, so it starts after onCreate
		// has returned.
		handler.post( new EnterAnimationRunnable( this ) );
	}

	public static void runEnterAnimation( MissionCompleteNotifyActivity activity )
	{
		activity.playEnterAnimation();
	}

	private void playEnterAnimation()
	{
		// 缩放
		Animation scaleAnimation = new ScaleAnimation(
			2.0f,
			1.0f,
			2.0f,
			1.0f,
			Animation.RELATIVE_TO_SELF,
			-0.2f,
			Animation.RELATIVE_TO_SELF,
			0.8f );

		// 透明
		Animation alphaAnimation = new AlphaAnimation( 0, 1.0f );
		alphaAnimation.setAnimationListener( new AnimationEndListener( this ) );

		// true makes both children share one interpolator; the 300 ms set on the set applies to
		// each child.
		AnimationSet animationSet = new AnimationSet( true );
		animationSet.addAnimation( scaleAnimation );
		animationSet.addAnimation( alphaAnimation );
		animationSet.setDuration( 300 );

		mainLayout.setLayerType( View.LAYER_TYPE_NONE, null );
		coinView.setVisibility( View.VISIBLE );
		coinView.startAnimation( animationSet );
	}

	public static void runDismiss( MissionCompleteNotifyActivity activity )
	{
		activity.scheduleDismiss();
	}

	private void scheduleDismiss()
	{
		// 延迟1.5秒消失
		Handler handler = new Handler();
		handler.postDelayed( new DismissRunnable( this ), 1500 );
	}

}
