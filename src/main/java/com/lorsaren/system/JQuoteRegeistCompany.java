/*
 * Second registration step: lists the companies based in the place passed as the "place" extra. It
 * filters the static JQuoteRegeist.allCompanies and finishes at once if that list is null. When a
 * child returns result 3 for request 2, this screen sets result 6 and finishes. JQuoteRegeist
 * answers result 6 for request 5 by finishing as well.
 */
package com.lorsaren.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.util.CompanyInfo;
import com.lorsaren.zjqh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JQuoteRegeistCompany extends Activity {
	private ListView listView;
	List companies = new ArrayList();
	private List unusedList = new ArrayList();
	List matches = new ArrayList();;
	String place;
	ArrayList items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regeist);
		this.setTitle("期货公司名称");		
		listView = (ListView)findViewById(R.id.list);
		Intent intent = getIntent();
		// The "place" extra must be present, because toString is called on it directly.
		place = intent.getStringExtra("place").toString();
		
		List allCompanies = JQuoteRegeist.allCompanies;
		if (allCompanies == null)
		{
			finish();
			return;
		}
		for(int i=0;i<allCompanies.size();i++)
		{
			// Only the stored place is trimmed before comparing. The extra is compared as given,
			// and JQuoteRegeist's titles are already trimmed.
			if(((CompanyInfo)allCompanies.get(i)).getPlace().trim().equals(place))
			{			
				matches.add(((CompanyInfo)allCompanies.get(i)));
			}						 
		}
		companies = matches;
		SimpleAdapter adapter = new SimpleAdapter(this, buildItems(), 
				R.layout.regeist_company,
				new String[] { "title" }, 
				new int[] { R.id.title });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CompanyItemClickListener(JQuoteRegeistCompany.this));  
	}
	 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);		
		if(requestCode == 2 && resultCode ==3)
		{
			setResult(6);	
			finish();
		}

	}
	
	private ArrayList buildItems() {  
		 items = new ArrayList();    		       
			// Builds one map per matching company, with its trimmed name under "title", the only
			// key the adapter binds.
			for (int i = 0; i < companies.size(); i++) {  
				HashMap item = new HashMap();  
				item.put("title",((CompanyInfo)companies.get(i)).getCompanyName().trim().toString());
				items.add(item);  
		 } 
		return items;  
	 }
}
