/*
 * Fills the about screen with the version line (the app name plus a suffix), the company name and
 * the update time, all from string resources. The company line is hidden when its text is blank.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.widget.TextView;

import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

public class JProductAbout extends ActivityInterface
{
  TextView buildDateText;
  TextView companyText;
  TextView versionText;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_about);
    this.buildDateText = ((TextView)findViewById(R.id.tvbuilddate));
    this.versionText = ((TextView)findViewById(R.id.version));
    this.companyText = ((TextView)findViewById(R.id.tvcom01));
    this.versionText.setText(getString(R.string.app_name).toString() + "Android版");
    this.companyText.setText(R.string.company_name);
    this.buildDateText.setText(getResources().getString(R.string.app_updateTime));
    // The company text is read back from the view, so a resource made only of spaces also counts
    // as blank.
    String company = this.companyText.getText().toString();
    if ((company == null) || ("".equals(company.trim())))
      this.companyText.setVisibility(8);
  }
}
