/*
 * Lets the user edit five K-line moving-average periods, each on a row made of a text field, a
 * seek bar capped at 200, a pair of step buttons and an enable check box. onCreate loads the
 * stored periods and draw flags from the trade client's klineSettings into the rows, then attaches
 * a listener to every seek bar, step button and check box, with updateRow switching a row's
 * controls on or off. saveSettings validates all five texts, writes the checked rows back to
 * klineSettings, persists them and closes the screen; on any failure it only queues a message
 * through ActivityDispatcher and leaves the screen open.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.store.StoreConfig;
import com.base.store.file.RecordFile;
import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.zjqh.R;

import java.util.Timer;

public class JQuoteKLineAverage extends ActivityInterface
{
  /**
   * Set in onCreate to the most recently created screen and never cleared in this class.
   */
  public static JQuoteKLineAverage instance = null;
  Timer refreshTimer;
  /**
   * Built in onCreate as a RefreshHandler bound to this screen, after every row view has been
   * looked up.
   */
  Handler refreshHandler;
  TextView period1Text;
  TextView period2Text;
  TextView period3Text;
  TextView period4Text;
  TextView period5Text;
  SeekBar period1Seek;
  SeekBar period2Seek;
  SeekBar period3Seek;
  SeekBar period4Seek;
  SeekBar period5Seek;
  Button nextBtn1;
  Button backBtn1;
  Button nextBtn2;
  Button backBtn2;
  Button nextBtn3;
  Button backBtn3;
  Button nextBtn4;
  Button backBtn4;
  Button nextBtn5;
  Button backBtn5;
  CheckBox enableBox1;
  CheckBox enableBox2;
  CheckBox enableBox3;
  CheckBox enableBox4;
  CheckBox enableBox5;
  private final long initialDelay = 50L;
  private final long repeatDelay = 100L;
  /**
   * Mode codes handed to StepClickListener and StepLongClickListener: the next buttons get
   * incrementMode (0) and the back buttons get decrementMode (1).
   */
  int incrementMode = 0, decrementMode = 1;

  /**
   * Every view field starts null and is bound only in onCreate, so updateRow and saveSettings must
   * not be called on a screen whose onCreate has not run, or they throw NullPointerException.
   */
  public JQuoteKLineAverage()
  {
    this.refreshTimer = null;

    this.refreshHandler = null;

    this.period1Text = null;

    this.period2Text = null;

    this.period3Text = null;

    this.period4Text = null;

    this.period5Text = null;

    this.period1Seek = null;

    this.period2Seek = null;

    this.period3Seek = null;

    this.period4Seek = null;

    this.period5Seek = null;

    this.nextBtn1 = null;

    this.backBtn1 = null;

    this.nextBtn2 = null;

    this.backBtn2 = null;

    this.nextBtn3 = null;

    this.backBtn3 = null;

    this.nextBtn4 = null;

    this.backBtn4 = null;

    this.nextBtn5 = null;

    this.backBtn5 = null;

    this.enableBox1 = null;

    this.enableBox2 = null;

    this.enableBox3 = null;

    this.enableBox4 = null;

    this.enableBox5 = null;
  }

  /* enables or disables the seek bar and step buttons of the row whose check box changed */
  static void updateRow(JQuoteKLineAverage average, boolean checked, int viewId)
  {
    // The check box id picks the row. Checked enables that row's seek bar and makes both step
    // buttons VISIBLE; unchecked disables the seek bar and sets the buttons to GONE, so they also
    // give up their layout space. The text field and the box are left alone, and an id matching no
    // case changes nothing. Example: checkbox3 with checked false disables period3Seek and hides
    // nextBtn3 and backBtn3.
    switch (viewId) {
    case R.id.checkbox1:
      // The break inside the unchecked branch stops execution before the lines below, which would
      // otherwise re-enable the row.
      if (!checked) {
        average.period1Seek.setEnabled(false);
        average.nextBtn1.setVisibility(View.GONE);
        average.backBtn1.setVisibility(View.GONE);
        break;
      }
      average.period1Seek.setEnabled(true);
      average.nextBtn1.setVisibility(View.VISIBLE);
      average.backBtn1.setVisibility(View.VISIBLE);
      break;
    case R.id.checkbox2:
      if (!checked) {
        average.period2Seek.setEnabled(false);
        average.nextBtn2.setVisibility(View.GONE);
        average.backBtn2.setVisibility(View.GONE);
        break;
      }
      average.period2Seek.setEnabled(true);
      average.nextBtn2.setVisibility(View.VISIBLE);
      average.backBtn2.setVisibility(View.VISIBLE);
      break;
    case R.id.checkbox3:
      if (!checked) {
        average.period3Seek.setEnabled(false);
        average.nextBtn3.setVisibility(View.GONE);
        average.backBtn3.setVisibility(View.GONE);
        break;
      }
      average.period3Seek.setEnabled(true);
      average.nextBtn3.setVisibility(View.VISIBLE);
      average.backBtn3.setVisibility(View.VISIBLE);
      break;
    case R.id.checkbox4:
      if (!checked) {
        average.period4Seek.setEnabled(false);
        average.nextBtn4.setVisibility(View.GONE);
        average.backBtn4.setVisibility(View.GONE);
        break;
      }
      average.period4Seek.setEnabled(true);
      average.nextBtn4.setVisibility(View.VISIBLE);
      average.backBtn4.setVisibility(View.VISIBLE);
      break;
    case R.id.checkbox5:
      if (!checked) {
        average.period5Seek.setEnabled(false);
        average.nextBtn5.setVisibility(View.GONE);
        average.backBtn5.setVisibility(View.GONE);
        break;
      }
      average.period5Seek.setEnabled(true);
      average.nextBtn5.setVisibility(View.VISIBLE);
      average.backBtn5.setVisibility(View.VISIBLE);
      break;
    default:
      break;
    }
  }

  /**
   * True when every character is an ASCII digit 0 to 9 and the text parses as an int. An empty
   * string or a value that overflows int returns false, and a null argument throws
   * NullPointerException.
   */
  private static boolean isDigitsOnly(String paramString)
  {
    // Rejects on the first character outside '0' to '9', so signs, spaces and decimal points fail
    // before any parsing.
    int len = paramString.length();
    for (int i = 0; i < len; i++) {
      char c = paramString.charAt(i);
      if ((c < '0') || (c > '9'))
        return false;
    }
    try {
      // A run of digits can still be too big for an int: "99999999999" passes the loop but
      // parseInt throws, giving false. An empty string skips the loop and also throws here.
      Integer.parseInt(paramString);
    } catch (NumberFormatException e) {
      return false;
    }
    return true;
  }

  /* validates the five periods, stores them and closes the screen */
  static void saveSettings(JQuoteKLineAverage average)
  {
    // The five texts are read once for the digit check; all five are checked even for rows whose
    // boxes are unchecked.
    String text1 = average.period1Text.getText().toString();
    String text2 = average.period2Text.getText().toString();
    String text3 = average.period3Text.getText().toString();
    String text4 = average.period4Text.getText().toString();
    String text5 = average.period5Text.getText().toString();
    // Every text must pass; one bad text queues the message at the final else and nothing is
    // parsed or stored.
    if (isDigitsOnly(text1) && isDigitsOnly(text2) && isDigitsOnly(text4) && isDigitsOnly(text5) && isDigitsOnly(text3)) {
      // The digit check rejects empty text and runs of digits that overflow int, so parseInt
      // does not throw here.
      int period1 = Integer.parseInt(average.period1Text.getText().toString());
      int period2 = Integer.parseInt(average.period2Text.getText().toString());
      int period3 = Integer.parseInt(average.period3Text.getText().toString());
      int period4 = Integer.parseInt(average.period4Text.getText().toString());
      int period5 = Integer.parseInt(average.period5Text.getText().toString());
      // Each period must lie in 1 to 200 inclusive, matching the seek bar maximum. "0" and "201"
      // pass the digit check but fail here and queue the range message below, without storing
      // anything.
      if (period1 > 0 && period1 <= 200 && period2 > 0 && period2 <= 200 && period4 > 0
          && period4 <= 200 && period5 > 0 && period5 <= 200 && period3 > 0 && period3 <= 200) {
        // With klineShiftEnabled off this branch is skipped. With it on, isDigitsOnly(null) throws
        // before any toast can show.
        if (MobileTradeConfig.klineShiftEnabled && (!isDigitsOnly(null) || !isDigitsOnly(null) || !isDigitsOnly(null) || !isDigitsOnly(null) || !isDigitsOnly(null))) {
          ActivityDispatcher.setPendingContent("\u5e73\u79fb\u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
        } else {
          // A checked row stores draw flag 1 and its new period; an unchecked row stores flag 0
          // and keeps its old period in klineSettings, so a value typed into an unchecked row is
          // discarded even though it had to be valid.
          if (average.enableBox1.isChecked()) {
            MobileTradeConfig.getTradeClient().klineSettings.drawKline1 = 1;
            MobileTradeConfig.getTradeClient().klineSettings.kline1 = period1;
          } else {
            MobileTradeConfig.getTradeClient().klineSettings.drawKline1 = 0;
          }
          if (average.enableBox2.isChecked()) {
            MobileTradeConfig.getTradeClient().klineSettings.drawKline2 = 1;
            MobileTradeConfig.getTradeClient().klineSettings.kline2 = period2;
          } else {
            MobileTradeConfig.getTradeClient().klineSettings.drawKline2 = 0;
          }
          if (average.enableBox3.isChecked()) {
            MobileTradeConfig.getTradeClient().klineSettings.drawKline3 = 1;
            MobileTradeConfig.getTradeClient().klineSettings.kline3 = period3;
          } else {
            MobileTradeConfig.getTradeClient().klineSettings.drawKline3 = 0;
          }
          if (average.enableBox4.isChecked()) {
            MobileTradeConfig.getTradeClient().klineSettings.drawKline4 = 1;
            MobileTradeConfig.getTradeClient().klineSettings.kline4 = period4;
          } else {
            MobileTradeConfig.getTradeClient().klineSettings.drawKline4 = 0;
          }
          if (average.enableBox5.isChecked()) {
            MobileTradeConfig.getTradeClient().klineSettings.drawKline5 = 1;
            MobileTradeConfig.getTradeClient().klineSettings.kline5 = period5;
          } else {
            MobileTradeConfig.getTradeClient().klineSettings.drawKline5 = 0;
          }
          // All five klineRemove values are reset to 0 on every successful save, whatever the
          // boxes show.
          MobileTradeConfig.getTradeClient().klineSettings.klineRemove1 = 0;
          MobileTradeConfig.getTradeClient().klineSettings.klineRemove2 = 0;
          MobileTradeConfig.getTradeClient().klineSettings.klineRemove3 = 0;
          MobileTradeConfig.getTradeClient().klineSettings.klineRemove4 = 0;
          MobileTradeConfig.getTradeClient().klineSettings.klineRemove5 = 0;
          // Order on success: save, queue the success message, write the record file and its
          // backup, save again, then finish.
          MobileTradeConfig.getTradeClient().klineSettings.save();
          ActivityDispatcher.setPendingContent("\u4fdd\u5b58\u53c2\u6570\u6210\u529f\uff01");
          // The K-line cache store is serialized, written to the data path, and written
          // again to a backup copy, then saved.
          RecordFile recordFile = new RecordFile(MobileTradeConfig.getTradeClient().klineSettings.getData());
          recordFile.write(0, StoreConfig.dataPath);
          recordFile.writeBackup(0, StoreConfig.dataPath);
          MobileTradeConfig.getTradeClient().klineSettings.save();
          // Only the success path closes the screen; both failure branches leave it open with the
          // entered values intact.
          average.finish();
        }
      } else {
        // Queued when all texts are numeric but some period is outside 1 to 200.
        ActivityDispatcher.setPendingContent("\u5747\u7ebf\u53c2\u6570\u53ea\u80fd\u57281\u5230200\u4e4b\u95f4\uff08\u5305\u62ec200\uff09\u3002");
      }
    } else {
      // Queued when any text is empty, non-numeric or too big for an int.
      ActivityDispatcher.setPendingContent("\u5747\u7ebf\u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
    }
  }

  @Override
  public final void handleCommand(int command) {
    // The base class handles every command first; command 80 then tries enqueueEmptyDialog, and
    // only when that returns false is the kicked dialog shown straight away. Any other command
    // gets nothing extra here.
    super.handleCommand(command);
    switch (command) {
    case 80:
      if (!enqueueEmptyDialog(command)) {
        DialogHelper.showKickedDialog(this);
      }
      break;
    default:
      break;
    }
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Every id looked up below must exist in this layout; findViewById returns null for an absent
    // id and the next call on that view would throw NullPointerException.
    setContentView(R.layout.layout_quoteklineageerage);
    setTitle("k线参数设置");

    instance = this;

    // Stores 7 as this screen's index in MobileTradeConfig.selectedIndex.
    com.util.MobileTradeConfig.selectedIndex = 7;

    this.period1Text = ((TextView)findViewById(com.lorsaren.zjqh.R.id.txtage1));
    this.period2Text = ((TextView)findViewById(com.lorsaren.zjqh.R.id.txtage2));
    this.period3Text = ((TextView)findViewById(com.lorsaren.zjqh.R.id.txtage3));
    this.period4Text = ((TextView)findViewById(com.lorsaren.zjqh.R.id.txtage4));
    this.period5Text = ((TextView)findViewById(com.lorsaren.zjqh.R.id.txtage5));

    this.period1Seek = ((SeekBar)findViewById(com.lorsaren.zjqh.R.id.kseekbar1));
    this.period2Seek = ((SeekBar)findViewById(com.lorsaren.zjqh.R.id.kseekbar2));
    this.period3Seek = ((SeekBar)findViewById(com.lorsaren.zjqh.R.id.kseekbar3));
    this.period4Seek = ((SeekBar)findViewById(com.lorsaren.zjqh.R.id.kseekbar4));
    this.period5Seek = ((SeekBar)findViewById(com.lorsaren.zjqh.R.id.kseekbar5));

    // A SeekBar's minimum is 0, so a seek bar can reach 0, which saveSettings rejects; the top of
    // 200 matches its upper bound.
    this.period1Seek.setMax(200);
    this.period2Seek.setMax(200);
    this.period3Seek.setMax(200);
    this.period4Seek.setMax(200);
    this.period5Seek.setMax(200);

    this.nextBtn1 = ((Button)findViewById(R.id.klnextbtn1));
    this.nextBtn2 = ((Button)findViewById(R.id.klnextbtn2));
    this.nextBtn3 = ((Button)findViewById(R.id.klnextbtn3));
    this.nextBtn4 = ((Button)findViewById(R.id.klnextbtn4));
    this.nextBtn5 = ((Button)findViewById(R.id.klnextbtn5));

    this.backBtn1 = ((Button)findViewById(R.id.klbackbtn1));
    this.backBtn2 = ((Button)findViewById(R.id.klbackbtn2));
    this.backBtn3 = ((Button)findViewById(R.id.klbackbtn3));
    this.backBtn4 = ((Button)findViewById(R.id.klbackbtn4));
    this.backBtn5 = ((Button)findViewById(R.id.klbackbtn5));

    this.enableBox1 = ((CheckBox)findViewById(R.id.checkbox1));
    this.enableBox2 = ((CheckBox)findViewById(R.id.checkbox2));
    this.enableBox3 = ((CheckBox)findViewById(R.id.checkbox3));
    this.enableBox4 = ((CheckBox)findViewById(R.id.checkbox4));
    this.enableBox5 = ((CheckBox)findViewById(R.id.checkbox5));

    // One KLineCheckListener instance is shared by all five check boxes.
    KLineCheckListener localCompoundButtonOnCheckedChangeListener = new KLineCheckListener(this);
    this.enableBox1.setOnCheckedChangeListener(localCompoundButtonOnCheckedChangeListener);
    this.enableBox2.setOnCheckedChangeListener(localCompoundButtonOnCheckedChangeListener);
    this.enableBox3.setOnCheckedChangeListener(localCompoundButtonOnCheckedChangeListener);
    this.enableBox4.setOnCheckedChangeListener(localCompoundButtonOnCheckedChangeListener);
    this.enableBox5.setOnCheckedChangeListener(localCompoundButtonOnCheckedChangeListener);

    // The text fields are filled from the stored periods first, because the seek bar progress set
    // further down is parsed back out of them.
    this.period1Text.setText(String.valueOf(MobileTradeConfig.getTradeClient().klineSettings.kline1));
    this.period2Text.setText(String.valueOf(MobileTradeConfig.getTradeClient().klineSettings.kline2));
    this.period3Text.setText(String.valueOf(MobileTradeConfig.getTradeClient().klineSettings.kline3));
    this.period4Text.setText(String.valueOf(MobileTradeConfig.getTradeClient().klineSettings.kline4));
    this.period5Text.setText(String.valueOf(MobileTradeConfig.getTradeClient().klineSettings.kline5));

    // The listener is already attached, so any box whose state actually changes here also notifies
    // KLineCheckListener.
    this.enableBox1.setChecked(MobileTradeConfig.getTradeClient().klineSettings.drawKline1 == 1);
    this.enableBox2.setChecked(MobileTradeConfig.getTradeClient().klineSettings.drawKline2 == 1);
    this.enableBox3.setChecked(MobileTradeConfig.getTradeClient().klineSettings.drawKline3 == 1);
    this.enableBox4.setChecked(MobileTradeConfig.getTradeClient().klineSettings.drawKline4 == 1);
    this.enableBox5.setChecked(MobileTradeConfig.getTradeClient().klineSettings.drawKline5 == 1);

    // Sets each row's seek bar and step buttons from the initial state of its box.
    if (this.enableBox1.isChecked()) {
      this.period1Seek.setEnabled(true);
      this.nextBtn1.setVisibility(View.VISIBLE);
      this.backBtn1.setEnabled(true);
    } else {
      this.period1Seek.setEnabled(false);
      this.nextBtn1.setVisibility(View.GONE);
      this.backBtn1.setVisibility(View.GONE);
    }

    if (this.enableBox2.isChecked()) {
      this.period2Seek.setEnabled(true);
      this.nextBtn2.setVisibility(View.VISIBLE);
      this.backBtn2.setVisibility(View.VISIBLE);
    } else {
      this.period2Seek.setEnabled(false);
      this.nextBtn2.setVisibility(View.GONE);
      this.backBtn2.setVisibility(View.GONE);
    }

    if (this.enableBox3.isChecked()) {
      this.period3Seek.setEnabled(true);
      this.nextBtn3.setVisibility(View.VISIBLE);
      this.backBtn3.setVisibility(View.VISIBLE);
    } else {
      this.period3Seek.setEnabled(false);
      this.nextBtn3.setVisibility(View.GONE);
      this.backBtn3.setVisibility(View.GONE);
    }

    if (this.enableBox4.isChecked()) {
      this.period4Seek.setEnabled(true);
      this.nextBtn4.setVisibility(View.VISIBLE);
      this.backBtn4.setVisibility(View.VISIBLE);
    } else {
      this.period4Seek.setEnabled(false);
      this.nextBtn4.setVisibility(View.GONE);
      this.backBtn4.setVisibility(View.GONE);
    }

    if (this.enableBox5.isChecked()) {
      this.period5Seek.setEnabled(true);
      this.nextBtn5.setVisibility(View.VISIBLE);
      this.backBtn5.setVisibility(View.VISIBLE);
    } else {
      this.period5Seek.setEnabled(false);
      this.nextBtn5.setVisibility(View.GONE);
      this.backBtn5.setVisibility(View.GONE);
    }
    // The shift labels are hidden unless klineShiftEnabled is set.
    if (!MobileTradeConfig.klineShiftEnabled) {
      TextView lblmove1 = (TextView)findViewById(R.id.lblmove1);
      TextView lblmove2 = (TextView)findViewById(R.id.lblmove2);
      TextView lblmove3 = (TextView)findViewById(R.id.lblmove3);
      lblmove1.setVisibility(View.GONE);
      lblmove2.setVisibility(View.GONE);
      lblmove3.setVisibility(View.GONE);
    }

    // The texts came from String.valueOf of ints, so parsing succeeds. SeekBar clamps progress to
    // 0..200, so a stored period of 250 puts the bar at 200 while the text still shows 250.
    this.period1Seek.setProgress(Integer.parseInt(this.period1Text.getText().toString()));
    this.period2Seek.setProgress(Integer.parseInt(this.period2Text.getText().toString()));
    this.period3Seek.setProgress(Integer.parseInt(this.period3Text.getText().toString()));
    this.period4Seek.setProgress(Integer.parseInt(this.period4Text.getText().toString()));
    this.period5Seek.setProgress(Integer.parseInt(this.period5Text.getText().toString()));

    this.refreshHandler = new RefreshHandler(this);

    // Each seek bar's listener is bound to the text field of its own row.
    this.period1Seek.setOnSeekBarChangeListener(new SeekBarListener(this, this.period1Text));
    this.period2Seek.setOnSeekBarChangeListener(new SeekBarListener(this, this.period2Text));
    this.period3Seek.setOnSeekBarChangeListener(new SeekBarListener(this, this.period3Text));
    this.period4Seek.setOnSeekBarChangeListener(new SeekBarListener(this, this.period4Text));
    this.period5Seek.setOnSeekBarChangeListener(new SeekBarListener(this, this.period5Text));

    // Click listeners get the row's seek bar, its text field and the step direction.
    this.nextBtn1.setOnClickListener(new StepClickListener(this, this.period1Seek, this.period1Text, this.incrementMode));
    this.nextBtn2.setOnClickListener(new StepClickListener(this, this.period2Seek, this.period2Text, this.incrementMode));
    this.nextBtn3.setOnClickListener(new StepClickListener(this, this.period3Seek, this.period3Text, this.incrementMode));
    this.nextBtn4.setOnClickListener(new StepClickListener(this, this.period4Seek, this.period4Text, this.incrementMode));
    this.nextBtn5.setOnClickListener(new StepClickListener(this, this.period5Seek, this.period5Text, this.incrementMode));

    this.backBtn1.setOnClickListener(new StepClickListener(this, this.period1Seek, this.period1Text, this.decrementMode));
    this.backBtn2.setOnClickListener(new StepClickListener(this, this.period2Seek, this.period2Text, this.decrementMode));
    this.backBtn3.setOnClickListener(new StepClickListener(this, this.period3Seek, this.period3Text, this.decrementMode));
    this.backBtn4.setOnClickListener(new StepClickListener(this, this.period4Seek, this.period4Text, this.decrementMode));
    this.backBtn5.setOnClickListener(new StepClickListener(this, this.period5Seek, this.period5Text, this.decrementMode));

    // Long-click listeners get the seek bar, the direction and the row number 1 to 5, but no text
    // field.
    this.nextBtn1.setOnLongClickListener(new StepLongClickListener(this, this.period1Seek, this.incrementMode, 1));
    this.nextBtn2.setOnLongClickListener(new StepLongClickListener(this, this.period2Seek, this.incrementMode, 2));
    this.nextBtn3.setOnLongClickListener(new StepLongClickListener(this, this.period3Seek, this.incrementMode, 3));
    this.nextBtn4.setOnLongClickListener(new StepLongClickListener(this, this.period4Seek, this.incrementMode, 4));
    this.nextBtn5.setOnLongClickListener(new StepLongClickListener(this, this.period5Seek, this.incrementMode, 5));

    this.backBtn1.setOnLongClickListener(new StepLongClickListener(this, this.period1Seek, this.decrementMode, 1));
    this.backBtn2.setOnLongClickListener(new StepLongClickListener(this, this.period2Seek, this.decrementMode, 2));
    this.backBtn3.setOnLongClickListener(new StepLongClickListener(this, this.period3Seek, this.decrementMode, 3));
    this.backBtn4.setOnLongClickListener(new StepLongClickListener(this, this.period4Seek, this.decrementMode, 4));
    this.backBtn5.setOnLongClickListener(new StepLongClickListener(this, this.period5Seek, this.decrementMode, 5));

    ((Button)findViewById(R.id.btnklinesave)).setOnClickListener(new SaveClickListener(this));
    ((Button)findViewById(R.id.btnklineback)).setOnClickListener(new BackClickListener(this));
  }

  @Override
  protected void onRestart()
  {
    // Adds nothing to the base class behaviour on restart.
    super.onRestart();
  }
}
