/*
 * On click, stores taxis type 4 on the owner, then calls its selectType with 4.
 */
package com.lorsaren.market;

import android.view.View;

//设置排序方式的TabClick监听器
final class TaxisTab4ClickListener implements View.OnClickListener
{
	final JQuoteTaxisTitleSetUp owner;
	
	TaxisTab4ClickListener(JQuoteTaxisTitleSetUp reflect)
	{
		owner = reflect;
	}
	
	public void onClick(View v) 
	{
		owner.taxisType = 4;
		owner.selectType(4);
	}
}
