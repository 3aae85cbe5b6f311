/*
 * Collects a post-payment comment: it shows the lawyer avatar stored in preferences, a row of five
 * star boxes and four tag boxes. On OK it builds a comma-joined tag string from the checked tags,
 * opens CommentOkActivity and closes itself. The star listeners rewrite the other star boxes
 * whenever one changes: checking box n sets boxes one to n and clears the ones after it, while
 * unchecking box n clears n through five. Back only closes the screen.
 */
package com.galrinor.fbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.base.FbbApplication;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.RoundImageView;

public class RedPacketPaySuccessActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_iv_title;
	private LinearLayout ll_return;
	private Button bt_ok;
	private RoundImageView riv_avatar;
	/**
	 * Star boxes one to five, in left-to-right order; the listeners in initView set the checked
	 * state of the others.
	 */
	private CheckBox checkBoxOne,checkBoxTwo,checkBoxThree,checkBoxFour,checkBoxFive;
	
	private CheckBox cb_check1,cb_check2,cb_check3,cb_check4;
	/**
	 * Comma-joined tag text built by appraiseRank. The four tag fields below stay null until their
	 * box is found checked, and appraiseRank skips null ones in the join.
	 */
	private String selectedTags;
	private String tagPatient;
	private String tagProfessional;
	private String tagGoodService;
	private String tagEfficient;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.red_packet_pay_success_activity);
        // Registering here lets SettingActivity.killApp finish this screen on logout.
        ActivityList.activityList.add(this);
       
        initView();
        
    
    }
	
	
	
	/**
     * 评星评级
     */
    private void appraiseRank() {
    	
    	if(checkBoxFive.isChecked()==false && checkBoxFour.isChecked()==false && checkBoxThree.isChecked()==false && checkBoxTwo.isChecked()==false && checkBoxOne.isChecked()==false){
    		
    	}else{
    		
    	} 
    	
    	// The checked tags are joined in a fixed order; unchecked ones are left out.
    	if(cb_check1.isChecked()){
    		tagPatient = "耐心";
    	}
    	if(cb_check2.isChecked()){
    		tagProfessional = "专业";
    	}
    	if(cb_check3.isChecked()){
    		tagGoodService = "服务态度好";
    	}
    	if(cb_check4.isChecked()){
    		tagEfficient = "效率高";
    	}
    	StringBuilder all = new StringBuilder();
    	// Example: with cb_check1 and cb_check3 checked, the loop sees 耐心, null, 服务态度好, null and
    	// builds 耐心,服务态度好. The comma is added only when the builder already holds text, so there
    	// is no leading comma.
    	for (String content : new String[] { tagPatient, tagProfessional, tagGoodService, tagEfficient }) {
    		if (content != null) {
    			all.append(all.length() == 0 ? "" : ",").append(content);
    		}
    	}
    	selectedTags = all.toString();
    	
    }

	
	private void initView(){
		
		checkBoxOne = (CheckBox) this.findViewById(R.id.cb_one);
		checkBoxTwo = (CheckBox) this.findViewById(R.id.cb_two);
		checkBoxThree = (CheckBox) this.findViewById(R.id.cb_three);
		checkBoxFour = (CheckBox) this.findViewById(R.id.cb_four);
		checkBoxFive = (CheckBox) this.findViewById(R.id.cb_five);
		riv_avatar = (RoundImageView) this.findViewById(R.id.riv_avatar);
		
		// The avatar URL comes from shared preferences under "lawyerImageUrl", with an empty string
		// when absent. The same default_avatar fills all three placeholder slots.
		ImageLoaderUtils.setAsynImg(context, SharePreUtil.getStringData(FbbApplication.instance, "lawyerImageUrl", ""),riv_avatar, R.drawable.default_avatar, R.drawable.default_avatar,R.drawable.default_avatar);
		
		 // Each listener below calls setChecked on other boxes. A call that changes a box's state
		 // fires that box's own listener in turn, so one tap can cascade through several of these
		 // handlers. Checking box one keeps only it checked, and unchecking it clears all five.
		 checkBoxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						checkBoxOne.setChecked(true);
						checkBoxTwo.setChecked(false);
						checkBoxThree.setChecked(false);
						checkBoxFour.setChecked(false);
						checkBoxFive.setChecked(false);
					}else{
						checkBoxOne.setChecked(false);
						checkBoxTwo.setChecked(false);
						checkBoxThree.setChecked(false);
						checkBoxFour.setChecked(false);
						checkBoxFive.setChecked(false);
					}
				}     	
	        });
		 // Checking box two checks one and two and clears three to five. Unchecking it clears two
		 // to five and leaves box one as it is.
		 checkBoxTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						checkBoxOne.setChecked(true);
						checkBoxTwo.setChecked(true);
						checkBoxThree.setChecked(false);
						checkBoxFour.setChecked(false);
						checkBoxFive.setChecked(false);
					}else{
						checkBoxTwo.setChecked(false);
						checkBoxThree.setChecked(false);
						checkBoxFour.setChecked(false);
						checkBoxFive.setChecked(false);
					}
				}     	
	        });
		 // Checking box three checks one to three and clears four and five; unchecking it clears
		 // three to five.
		 checkBoxThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						checkBoxOne.setChecked(true);
						checkBoxTwo.setChecked(true);
						checkBoxThree.setChecked(true);
						checkBoxFour.setChecked(false);
						checkBoxFive.setChecked(false);
					}else{
						checkBoxThree.setChecked(false);
						checkBoxFour.setChecked(false);
						checkBoxFive.setChecked(false);
					}
				}     	
	        });
		 // Checking box four checks one to four and clears five; unchecking it clears four and
		 // five.
		 checkBoxFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						checkBoxOne.setChecked(true);
						checkBoxTwo.setChecked(true);
						checkBoxThree.setChecked(true);
						checkBoxFour.setChecked(true);
						checkBoxFive.setChecked(false);
					}else{
						checkBoxFour.setChecked(false);
						checkBoxFive.setChecked(false);
					}
				}     	
	        });
		 // Checking box five checks all five; unchecking it clears only box five.
		 checkBoxFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						checkBoxOne.setChecked(true);
						checkBoxTwo.setChecked(true);
						checkBoxThree.setChecked(true);
						checkBoxFour.setChecked(true);
						checkBoxFive.setChecked(true);
					}else{
						checkBoxFive.setChecked(false);
					}
				}     	
	        });
		 
		 
		ll_return = (LinearLayout) this.findViewById(R.id.ll_return);
		tv_iv_title = (TextView) this.findViewById(R.id.tv_iv_title);
		bt_ok = (Button) this.findViewById(R.id.bt_ok);
		
		cb_check1 = (CheckBox) this.findViewById(R.id.cb_check1);
		cb_check2 = (CheckBox) this.findViewById(R.id.cb_check2);
		cb_check3 = (CheckBox) this.findViewById(R.id.cb_check3);
		cb_check4 = (CheckBox) this.findViewById(R.id.cb_check4);
		
		
		tv_iv_title.setText("评论");
		
		ll_return.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
      switch (v.getId()) {
          case R.id.ll_return:
             finish();
             break;
          case R.id.bt_ok:
        	  // appraiseRank runs before the next screen opens, so selectedTags reflects the boxes
        	  // at the moment of the tap. finish() then drops this screen, so Back from the next
        	  // one skips it.
        	  appraiseRank();
        	  Intent commentIntent = new Intent(RedPacketPaySuccessActivity.this,CommentOkActivity.class);
        	  startActivity(commentIntent);
              finish();
              break;
          default:
             break;
          
         }
	}
}
