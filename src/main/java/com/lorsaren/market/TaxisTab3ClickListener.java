/*
 * On click, stores taxis type 3 on the owner, then calls its selectType with 3.
 */
package com.lorsaren.market;

import android.view.View;

//设置排序方式的TabClick监听器
final class TaxisTab3ClickListener implements View.OnClickListener
{
	final JQuoteTaxisTitleSetUp owner;
	
	TaxisTab3ClickListener(JQuoteTaxisTitleSetUp reflect)
	{
		owner = reflect;
	}
	
	public void onClick(View v) 
	{
		owner.taxisType = 3;
		owner.selectType(3);
	}
}
