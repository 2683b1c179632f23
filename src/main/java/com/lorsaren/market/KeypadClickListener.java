/*
 * Routes each keypad press by view id. Exchange keys set the shared stockType and call
 * showBlockButtons with a block code and owner.notOpened. Character keys append to owner.inputCode
 * and mirror it into codeEdit. Edit keys shorten or clear both values. Two keys switch which of
 * the three keypad tables are visible. Ids with no case fall to default and do nothing.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.Button;

import com.lorsaren.zjqh.R;

/**
 * Click listener of the virtual keypad.
 *
 * <p>Types characters into the code edit field, opens a market list for the market buttons and
 * toggles between the number and letter keypad sub-layouts on the outer {@link JViewQuote}'s
 * fields.
 */
final class KeypadClickListener implements android.view.View.OnClickListener {

    /** The outer {@link JViewQuote} view, used for all keypad handling. */
    final JViewQuote owner;

    KeypadClickListener(JViewQuote v) {
		owner = v;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.Btnsh:
			// stockType is set before the exchange's buttons are shown, so they see the chosen type.
			JViewQuote.stockType = 1;
            JViewQuote.showBlockButtons(owner, 3000, owner.notOpened);
            break;
		case R.id.Btndl:
			JViewQuote.stockType = 2;
            JViewQuote.showBlockButtons(owner, 3001, owner.notOpened);
            break;
		case R.id.Btnzz:
			JViewQuote.stockType = 3;
            JViewQuote.showBlockButtons(owner, 3002, owner.notOpened);
            break;

		case R.id.Btn1:
		case R.id.Btn2:
		case R.id.Btn3:
		case R.id.Btn4:
		case R.id.Btn5:
		case R.id.Btn6:
		case R.id.Btn7:
		case R.id.Btn8:
		case R.id.Btn9:
		case R.id.Btn0:
		case R.id.ABtn:
		case R.id.BBtn:
		case R.id.CBtn:
		case R.id.DBtn:
		case R.id.EBtn:
		case R.id.FBtn:
		case R.id.GBtn:
		case R.id.HBtn:
		case R.id.IBtn:
		case R.id.JBtn:
		case R.id.KBtn:
		case R.id.LBtn:
		case R.id.MBtn:
		case R.id.NBtn:
		case R.id.OBtn:
		case R.id.PBtn:
		case R.id.QBtn:
		case R.id.RBtn:
		case R.id.SBtn:
		case R.id.TBtn:
		case R.id.UBtn:
		case R.id.VBtn:
		case R.id.WBtn:
		case R.id.XBtn:
		case R.id.YBtn:
		case R.id.ZBtn:
			// Appends the key's label to inputCode, not to the field's current text, and ignores
			// presses once six characters are held; e.g. "60001" plus "8" gives "600018", and a
			// further "9" is dropped.
			if (owner.inputCode.length() < 6) {
				owner.inputCode = (new StringBuilder(String
						.valueOf(owner.inputCode))).append(
						((Button) view).getText()).toString();
                owner.codeEdit.setText(owner.inputCode);
                owner.codeEdit.setSelection(owner.inputCode.length());
            }
			break;

		case R.id.Btnzj:
            // The buffer is cleared both before and after showing the exchange's buttons.
            owner.inputCode = "";
            JViewQuote.stockType = 4;
            JViewQuote.showBlockButtons(owner, 3003, owner.notOpened);
            owner.inputCode = "";
            break;
		// Shows the fixed code "000001" with the cursor after it, but inputCode ends up empty, so
		// a following character key starts a fresh buffer and overwrites the field, e.g. pressing
		// "6" leaves "6".
		case R.id.Btn03:
            owner.inputCode = "";
            if ("".length() < 6) {
                owner.codeEdit.setText("000001");
                owner.inputCode = "";
                owner.inputCode = "000001";
                owner.codeEdit.setSelection(owner.inputCode.length());
                owner.inputCode = "";
            }
            break;
		// Works like Btn03, with "399001" shown in the field.
		case R.id.Btn04:
            owner.inputCode = "";
            if ("".length() < 6) {
                owner.codeEdit.setText("399001");
                owner.inputCode = "";
                owner.inputCode = "399001";
                owner.codeEdit.setSelection(owner.inputCode.length());
                owner.inputCode = "";
            }
            break;
		// Trims the last character from the field's text rather than from inputCode, then copies
		// the result back into inputCode; e.g. "6000" becomes "600".
		case R.id.Btndel:
			String s = owner.codeEdit.getText().toString();
			if (s.length() > 0) {
				s = s.substring(0, s.length() - 1);
				owner.inputCode = s;
                owner.codeEdit.setText(s);
                owner.codeEdit.setSelection(s.length());

            }
			// This also covers a field that was already empty, so inputCode is reset even when
			// nothing was deleted.
			if (s.length() == 0) {
				owner.inputCode = "";
            }
			break;

		// Hides table 1 and shows tables 2 and 3; numberBtn reverses this.
		case R.id.Btnzimu:
            owner.keypadTable1.setVisibility(View.GONE);
            owner.keypadTable2.setVisibility(View.VISIBLE);
            owner.keypadTable3.setVisibility(View.VISIBLE);
            break;

		// Btncancel and cancelBtn do the same thing: they empty inputCode and then set the field
		// from it.
		case R.id.Btncancel:
            owner.inputCode = "";
            owner.codeEdit.setText(owner.inputCode);
            break;

		case R.id.numberBtn:
            owner.keypadTable2.setVisibility(View.GONE);
            owner.keypadTable3.setVisibility(View.GONE);
            owner.keypadTable1.setVisibility(View.VISIBLE);
            break;
        // Unlike Btndel, an empty field leaves inputCode unchanged here.
        case R.id.deleteBtn:
                s = owner.codeEdit.getText().toString();
                if (s.length() > 0) {
                    s = s.substring(0, s.length() - 1);
                    owner.inputCode = s;
                    owner.codeEdit.setText(s);
                    owner.codeEdit.setSelection(s.length());
                }
                break;
        case R.id.cancelBtn:
            owner.inputCode = "";
            owner.codeEdit.setText(owner.inputCode);
            break;
		default:
			break;
		}


    }
}
