/*
 * Sets up a diagnostics screen with two lists, a status text and back, exit and delete buttons.
 * The first list shows the menu entries from LogFiles. Each button and list gets a listener object
 * that holds this activity, so the listeners can reach these view fields.
 */
package com.lorsaren.system;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.connection.LogFiles;
import com.lorsaren.zjqh.R;

import java.io.File;
import java.util.ArrayList;

public class CheckActivity extends Activity
{
  Button backButton;
  public CheckDataHolder dataHolder;
  Button deleteButton;
  Button exitButton;
  /**
   * Assigned nowhere in onCreate, so it stays null until some other code sets it.
   */
  File checkedFile;
  ArrayList itemList = new ArrayList();
  ArrayAdapter listAdapter;
  ListView listView;
  ListView secondListView;
  ScrollView scrollView;
  TextView statusText;
  /**
   * These counters are static, so every instance of the activity shares their values.
   */
  static int checkStateOne = 0;
  static int checkStateTwo = 0;
  static int checkStateThree = 0;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_setup_check);
    this.listView = ((ListView)findViewById(R.id.listview));
    this.secondListView = ((ListView)findViewById(R.id.listview2));
    this.statusText = ((TextView)findViewById(R.id.textview));
    this.backButton = ((Button)findViewById(R.id.buttonback));
    this.exitButton = ((Button)findViewById(R.id.buttonexit));
    this.deleteButton = ((Button)findViewById(R.id.buttondelete));
    this.scrollView = ((ScrollView)findViewById(R.id.scrollview));
    this.exitButton.setOnClickListener(new ExitClickListener(this));
    this.backButton.setOnClickListener(new BackClickListener(this));
    // The adapter takes the menu items before the error and trade logs are loaded. Loading the
    // logs does not change which entries the first list shows.
    this.listAdapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, LogFiles.getMenuItems());
    LogFiles.loadErrorLogs();
    LogFiles.loadTradeLogs();
    this.listView.setAdapter(this.listAdapter);
    // A zero (transparent) cache color hint stops the list from painting a solid color behind its
    // rows while it scrolls.
    this.listView.setCacheColorHint(0);
    // The second list gets no adapter here; only its click listener is attached.
    this.secondListView.setOnItemClickListener(new SecondListItemClickListener(this));
    this.deleteButton.setOnClickListener(new DeleteClickListener(this));
    this.listView.setOnItemClickListener(new ListItemClickListener(this));
  }
}
