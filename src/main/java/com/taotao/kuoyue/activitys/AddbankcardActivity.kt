/*
 * Collects a cardholder name and a card number, and lets the confirm button pass them on only once
 * both fields hold text. Each field has a text watcher that checks its own new text and the other
 * field's current text. The watcher then restyles the confirm button and sets the shared isclick
 * flag. The confirm handler reads that flag and, when it is set, starts Addbankcard2Activity with
 * both values as extras, while cancel just finishes the screen.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.taotao.kuoyue.R
import crossoverone.statuslib.StatusUtil

class AddbankcardActivity : FBaseActivity() {


    /**
     * This flag links the watchers to the confirm handler and starts false, so a tap before any
     * typing does nothing; every text change in either field rewrites it.
     */
    var isclick = false;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addbankcard_activity)
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE);
        StatusUtil.setSystemStatus(this, false, true);//是否沉浸状态栏
        // initClick must run after setContentView, because every findViewById lookup in it needs
        // the inflated layout.
        initClick();
    }

    private fun initClick() {
        findViewById<TextView>(R.id.quxiao).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the flag is false the tap is ignored: the button stays clickable and only
                // looks disabled.
                if (isclick) {
                    val intent = Intent(this@AddbankcardActivity, Addbankcard2Activity::class.java);

                    val name = findViewById<EditText>(R.id.name);
                    intent.putExtra("xingming", name.text.toString());
                    val number = findViewById<EditText>(R.id.number);
                    intent.putExtra("kahao", number.text.toString());
                    // This screen is not finished here, so going back from the next screen returns
                    // to it with both fields still filled.
                    startActivity(intent);
                }
            }

        })
        findViewById<EditText>(R.id.name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only the field being edited fires its watcher, so it must also read the other field;
            // e.g. typing "A" in name while number is empty disables, then typing "1" in number
            // lets the number watcher see name length 1 and enable.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only length is checked, so text made only of spaces counts as filled and is sent
                // as typed.
                if (s.toString().length > 0) {
                    val number = findViewById<EditText>(R.id.number);
                    if (number.text.length > 0) {
                        findViewById<TextView>(R.id.ok).setBackgroundResource(R.drawable.sousuo_btn_bg);
                        findViewById<TextView>(R.id.ok).setTextColor(Color.WHITE);
                        isclick = true;
                    } else {
                        findViewById<TextView>(R.id.ok).setBackgroundResource(R.drawable.sousuo_btn_bg_noclick);
                        findViewById<TextView>(R.id.ok).setTextColor(Color.parseColor("#f9c7d1"));
                        isclick = false;
                    }
                } else {
                    findViewById<TextView>(R.id.ok).setBackgroundResource(R.drawable.sousuo_btn_bg_noclick);
                    findViewById<TextView>(R.id.ok).setTextColor(Color.parseColor("#f9c7d1"));
                    isclick = false;
                }
            }

        })
        findViewById<EditText>(R.id.number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // This mirrors the name watcher with the roles swapped, so any change to the button
            // styling or the checks must be made in both.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().length > 0) {
                    val name = findViewById<EditText>(R.id.name);
                    if (name.text.length > 0) {
                        findViewById<TextView>(R.id.ok).setBackgroundResource(R.drawable.sousuo_btn_bg);
                        findViewById<TextView>(R.id.ok).setTextColor(Color.WHITE);
                        isclick = true;
                    } else {
                        findViewById<TextView>(R.id.ok).setBackgroundResource(R.drawable.sousuo_btn_bg_noclick);
                        findViewById<TextView>(R.id.ok).setTextColor(Color.parseColor("#f9c7d1"));
                        isclick = false;
                    }
                } else {
                    findViewById<TextView>(R.id.ok).setBackgroundResource(R.drawable.sousuo_btn_bg_noclick);
                    findViewById<TextView>(R.id.ok).setTextColor(Color.parseColor("#f9c7d1"));
                    isclick = false;
                }
            }

        })
    }

}
