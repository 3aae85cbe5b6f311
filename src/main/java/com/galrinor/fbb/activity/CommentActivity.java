/*
 * Runs a comment screen that shows the lawyer's avatar from shared preferences, five rating check
 * boxes whose listeners keep them cumulative, and four tag check boxes. Confirm gathers the
 * checked tags into a comma-joined string in selectedTags, then opens CommentOkActivity and closes
 * this screen. The rating boxes get their listeners in initView before the tag boxes, the title
 * and the buttons are looked up, and setData runs only after initView because it needs tv_iv_title
 * and riv_avatar.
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
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.RoundImageView;

public class CommentActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_ok;
    private CheckBox cb_check1;
    private LinearLayout ll_return;
    private TextView tv_iv_title;
    private CheckBox cb_check2;
    private CheckBox cb_check3;
    private CheckBox cb_check4;
    private String tagPatient;
    private String tagProfessional;
    private String tagGoodService;
    private String tagEfficient;
    private String selectedTags;
    private CheckBox checkBoxOne;
    private CheckBox checkBoxTwo;
    private CheckBox checkBoxThree;
    private CheckBox checkBoxFour;
    private CheckBox checkBoxFive;
    private RoundImageView riv_avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_activity);
        ActivityList.activityList.add(this);
        initView();
        setData();
    }

    private void setData() {
        tv_iv_title.setText("评论");
        // The URL was stored by another screen under "lawyerImageUrl". The same default_avatar
        // drawable is passed in all three image slots, so any fallback the loader shows is that
        // one picture.
        String avatarPicUrl = SharePreUtil.getStringData(getApplicationContext(), "lawyerImageUrl", "");
        ImageLoaderUtils.setAsynImg(context, avatarPicUrl,
                riv_avatar, R.drawable.default_avatar, R.drawable.default_avatar,
                R.drawable.default_avatar);
    }


    /**
     * Builds selectedTags from the four tag boxes. Each checked box sets its field to a fixed
     * label, and a field that is still null is skipped when joining.
     */
    private void appraiseRank() {
        if (checkBoxFive.isChecked() == false) {
            if (checkBoxFour.isChecked() == false) {
                if (checkBoxThree.isChecked() == false) {
                    if (checkBoxTwo.isChecked() == false) {
                        if (checkBoxOne.isChecked() == false) {
                        }
                    }
                }
            }
        }

        // The checked tags are joined in a fixed order; unchecked ones are left out.
        if (cb_check1.isChecked()) {
            tagPatient = "耐心";
        }
        if (cb_check2.isChecked()) {
            tagProfessional = "专业";
        }
        if (cb_check3.isChecked()) {
            tagGoodService = "服务态度好";
        }
        if (cb_check4.isChecked()) {
            tagEfficient = "效率高";
        }

        // Order comes from the array, not from when boxes were checked. With cb_check1 and
        // cb_check3 checked, the result is the tagPatient label, a comma, then the tagGoodService
        // label. With none checked it is an empty string.
        StringBuilder all = new StringBuilder();
        for (String content : new String[] { tagPatient, tagProfessional, tagGoodService, tagEfficient }) {
            if (content != null) {
                // A comma is added only when something came before, so the result never starts or
                // ends with a comma.
                all.append(all.length() == 0 ? "" : ",").append(content);
            }
        }
        selectedTags = all.toString();

    }

    private void initView() {

        // The five rating boxes are looked up first because the listeners below refer to all of
        // them by field.
        checkBoxOne = (CheckBox) findViewById(R.id.cb_one);
        checkBoxTwo = (CheckBox) findViewById(R.id.cb_two);
        checkBoxThree = (CheckBox) findViewById(R.id.cb_three);
        checkBoxFour = (CheckBox) findViewById(R.id.cb_four);
        checkBoxFive = (CheckBox) findViewById(R.id.cb_five);
        riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);

        // Rating boxes: checking one checks all lower ones, unchecking clears all higher ones
        checkBoxOne
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // Box one differs from the others: checking it clears boxes two to five as
                    // well, so it stands for the lowest rating alone.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            checkBoxOne.setChecked(true);
                            checkBoxTwo.setChecked(false);
                            checkBoxThree.setChecked(false);
                            checkBoxFour.setChecked(false);
                            checkBoxFive.setChecked(false);
                        } else {
                            checkBoxOne.setChecked(false);
                            checkBoxTwo.setChecked(false);
                            checkBoxThree.setChecked(false);
                            checkBoxFour.setChecked(false);
                            checkBoxFive.setChecked(false);
                        }
                    }
                });
        checkBoxTwo
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // Checking box two sets boxes one and two and clears three to five. Unchecking
                    // it clears two to five and leaves box one as it was.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            checkBoxOne.setChecked(true);
                            checkBoxTwo.setChecked(true);
                            checkBoxThree.setChecked(false);
                            checkBoxFour.setChecked(false);
                            checkBoxFive.setChecked(false);
                        } else {
                            checkBoxTwo.setChecked(false);
                            checkBoxThree.setChecked(false);
                            checkBoxFour.setChecked(false);
                            checkBoxFive.setChecked(false);
                        }
                    }
                });
        checkBoxThree
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // For example, unchecking box three while four is checked clears three, four
                    // and five, and leaves one and two checked.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            checkBoxOne.setChecked(true);
                            checkBoxTwo.setChecked(true);
                            checkBoxThree.setChecked(true);
                            checkBoxFour.setChecked(false);
                            checkBoxFive.setChecked(false);
                        } else {
                            checkBoxThree.setChecked(false);
                            checkBoxFour.setChecked(false);
                            checkBoxFive.setChecked(false);
                        }
                    }
                });
        checkBoxFour
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            checkBoxOne.setChecked(true);
                            checkBoxTwo.setChecked(true);
                            checkBoxThree.setChecked(true);
                            checkBoxFour.setChecked(true);
                            checkBoxFive.setChecked(false);
                        } else {
                            checkBoxFour.setChecked(false);
                            checkBoxFive.setChecked(false);
                        }
                    }
                });
        checkBoxFive
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // Box five is the top rating. Checking it sets all five boxes, and unchecking
                    // it clears only itself.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            checkBoxOne.setChecked(true);
                            checkBoxTwo.setChecked(true);
                            checkBoxThree.setChecked(true);
                            checkBoxFour.setChecked(true);
                            checkBoxFive.setChecked(true);
                        } else {
                            checkBoxFive.setChecked(false);
                        }
                    }
                });

        // The remaining views are looked up after the rating listeners. Only the return area and
        // the confirm button get this activity as their click listener.
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
        bt_ok = (Button) findViewById(R.id.bt_ok);

        cb_check1 = (CheckBox) findViewById(R.id.cb_check1);
        cb_check2 = (CheckBox) findViewById(R.id.cb_check2);
        cb_check3 = (CheckBox) findViewById(R.id.cb_check3);
        cb_check4 = (CheckBox) findViewById(R.id.cb_check4);

        ll_return.setOnClickListener(this);
        bt_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:
                finish();
                break;
            // appraiseRank runs first so selectedTags is set before this screen goes away. Calling
            // finish after startActivity removes this screen from the back stack, so pressing back
            // on CommentOkActivity does not come back here.
            case R.id.bt_ok:
                appraiseRank();
                Intent intent = new Intent(CommentActivity.this,
                        CommentOkActivity.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

}
