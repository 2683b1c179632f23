/*
 * Handles a tap on a row of the owner's company list by opening JQuoteSendMessage with that row's
 * trimmed id, company name and place as string extras, expecting a result under request code 2.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.util.CompanyInfo;

final class CompanyItemClickListener implements AdapterView.OnItemClickListener {
	final JQuoteRegeistCompany owner;

	CompanyItemClickListener(JQuoteRegeistCompany company) {
		this.owner = company;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int p, long id) {
		Intent intent = new Intent(this.owner, JQuoteSendMessage.class);
		Bundle bundle = new Bundle();
		// Position p indexes owner.companies directly, so that list must hold the same entries in
		// the same order as the list the user tapped.
		bundle.putString("id", ((CompanyInfo) this.owner.companies.get(p)).getId().toString().trim());
		bundle.putString("company", ((CompanyInfo) this.owner.companies.get(p)).getCompanyName().toString().trim());
		bundle.putString("place", ((CompanyInfo) this.owner.companies.get(p)).getPlace().toString().trim());
		intent.putExtras(bundle);
		this.owner.startActivityForResult(intent, 2);
	}
}
