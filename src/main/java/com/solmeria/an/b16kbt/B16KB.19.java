package com.solmeria.an.b16kbt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import java.util.Locale;

/**
 * This is the keyboard's input method service and also listens for key actions from its
 * KeyboardView. This part shows only the help dialog.
 */
public class B16KB extends InputMethodService implements 
KeyboardView.OnKeyboardActionListener {
	/**
	 * This is the view whose window hosts the help dialog, so it must be set before help() is
	 * called.
	 */
	private B16Kbv mInputView;

	// Shows the help text (Korean, Japanese plus English, or English by the default locale)
	// in a full-screen dialog attached to the input view's window.
	private void help(){
		// The builder is used only to create the dialog. Message, button and window settings are
		// applied to the created AlertDialog directly.
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
		AlertDialog myDlg = MyAlertDialog.create();
		String str1="", sr="";	String str0="";
		// The Korean help is HTML rendered through Html.fromHtml. Entities such as &#225; and tags
		// like <b> and <font color> are interpreted there, not shown literally.
		str0 = "<font size=3><p>이 키보드는 16 키 + 32 키 입니다. 좁은 화면에서는 16키를, 넓은 화면에서는 32키를 활용할 수 있습니다."+
		"<br><br>o 입력방법 <br>o 방법1 : <br>첫번째 글자는 한번탭, 두번째 글자는 더블탭. <br><br>o 방법2 : <br>유일한 차이는 두번째 글자에 대해 두번탭. tt,ee등과 같이 같은 키일 때는 사이에 ["+Character.toString((char) 0x2192)+"]를 한번탭."+
		"<br><br>(코멘트) <br>숙달되면 1법이 빠르나, 2법은 빨리 태핑해야한다는 부담감에서 자유롭기 때문에  초보자나 더블탭이 마땅치 않는 기기에 좋은 대안이 될 수 있습니다. 숙달된 후에는 언제든 1법으로 전환할 수 있습니다."+
		"</p><p><b>1.메뉴키들</b><br>"+
		"모든 모드는 1~2탭 안에 도달가능합니다. [a b]버튼은  다른 언어로 상호변환하거나  다른 모드에 있을 경우 문자모드로 복귀. [1& "+Character.toString((char) 0x2191)+"]버튼은 숫자/기호모드와 특수모드로 순차적으로 변환. ["+Character.toString((char) 0x21b5)
		+"]은 [Enter]키이며, [caps]키를 한번 탭하거나 길게누르면  한 문자 혹은 기보드전체의 대소문자  변환. </p><p><b>"+
		"2.특수모드에 있는 메뉴키들</b><br>특수모드의 첫번째 화면에서, [&#225;]는 러시아액센트(' : 유니코드 769). 왼쪽에 푸른색 메뉴키들이 있는데, "+
		"<font color='#00ffff'>[lang]</font> : 1st or 2nd language 설정, 2nd language를 사용하는 경우에는 [a]메뉴가 [a b]로 바뀜, 또한 여기서 사전설정. "+
		"<font color='#00ffff'>[btn]</font> : 키의 종류와 위치, button size를 설정. "+
		"<font color='#00ffff'>[margn]</font> : margin 선택, 또한  길게 누르면 키보드 색상 선택. "+
		"<font color='#00ffff'>[mthd1]</font> : 입력방법중  1법 혹은 2법을 선택하고, 1법에서는  더블탭을 위한 time-gap 선택. "+
		"<font color='#00ffff'>[sound]</font> : button sound 선택, 여기서 sound 대신 vibration 선택가능. "+
		"<font color='#00ffff'>[center]</font> : 16키에서 키보드의 split과 center를 선택, 또한  길게 누르면 16키의 both에서 left, right 설정가능. "+
		"<font color='#00ffff'>[help]</font> : 이 도움말 보기. </p><p>"+
		"<font color='#00ffff'>**[B16 키보드 - 연습]의 메뉴를 통해서 만든 자신만의 구성들 - Key editor, Number editor, "+
		"Symbol editor, Button size, Time gap, Vibration duration, Margin - 은 여기 각 세팅에서  \"my own\"을 "+
		"선택하여 반영할 수 있습니다.</font> "+
		"</p><p><b>3. 메뉴키의 위치</b><br>"+
		"특수모드에서 [btn]을 통해 키의 위치를 선택할 수 있습니다. <br><br>"+
		"16키의 left,right는 center에서 나타며, both에서 [center] 혹은 [split]를 길게 누르면  left,right 설정가능. "+
		"left,right에서는["+Character.toString((char) 0x2190)+"],["+Character.toString((char) 0x2192)+"], ["+Character.toString((char) 0x21b5)+
		"]가 메뉴키에서 사라지는 대신 특수모드의 16키에 나타며, [1& "+Character.toString((char) 0x2191)+"] 를 3rd menu 대신  사용하여 모든  pendent letter를 한꺼번에 표시하고, "+
		"아랍숫자,자신만의 기호로 전환하는 등에 사용할 수 있습니다. "+
		"</p><p><b>4. 플러그인 사전 설치</b><br>"+
		"추가적으로 \"B16 한자사전\"을 설치하면 한자를 입력할 수 있고 \"B16 English Prediction\"을 설치하면 "+
		"영어 단어예측과 철자교정 기능을 활용할 수 있는데 이것의 worldwide판인 \"B16 Word Prediction\"은 한글을 포함한 "+
		"모든 언어에 적용가능하며 한자사전과 함께 동시에 사용할 수 있습니다."+
		"</p><p><b>5. 키보드 색상 선택</b><br>"+
		"특수모드에서 [margn]을 길게 누르면 키보드 색상을 선택할 수 있습니다."+
		"</p><p><b>6. 제품 등록</b><br>"+
		"키보드는 계속 무료이나 후보 단어 리스트를 보여주는 CandidatesView는 60일이 지나면 등록해야 계속 사용할 수 있습니다."+
		" 특수모드의 두번째 화면의 [F11]바로 아래에 있는 [rgstr]을 눌러 등록할 수 있습니다. 등록한 후에는 [rgstr]을 눌러"+
		" 등록상태를 확인할 수 있습니다. "+
		"<br><br>한편, [B16 키보드 - 연습]의 non-game mode에서는 항상 CandidatesView를 사용할 수 있으므로 언제든지 사전을 테스트해 볼 수 있습니다. "+
		"</p><p><b>7. 기타</b><br>"+
		"["+Character.toString((char) 0x2190)+"],["+Character.toString((char) 0x2192)+"],["+Character.toString((char) 0x21d0)+
		"]은 각각 [Left], [Right], [Backspace]키이며, 길게 누르면 각각 [Home],[End] 그리고 앞의 긴 문자를 선택 지울 수 있습니다. ["+Character.toString((char) 0x2191)+"],["+Character.toString((char) 0x2193)+"] 을 길게 누르면 [PgUp],[PgDown]입니다. (참고: [Home],[End],[PgUp],[PgDown]은 앱이나 상황에 따라 지원안 될 수도 있습니다.)  문자모드가 아닐 때 3rd menu는 공백문자로 활용될 수 있습니다."+
		" [F3]와 [F4]를 길게 누르면 auto capitalization(첫글자 자동대문자)과 auto space(문장끝의 마침표뒤에 자동 공란 추가)를 각각 중지하거나 재시작할 수 있습니다. "+
		"<br><br>영어로 된 보다 자세한 도움말을 보려면  폰의 기본언어를 영어로 바꾸면 영어 도움말을 볼 수 있습니다."+
		" </p><p><i> - B16 키보드 - </i></b></p></font>";

		// This fills sr with the Japanese section only for a "ja" default locale. sr is read only
		// in the matching "ja" branch below, so the two checks must stay in agreement.
		if (Locale.getDefault().getLanguage().equals("ja")) {
			sr = "<font size=3><p><b><b>o 入力方法</b><br> - first letter : one tap <br> - second letter : double tap <br> - k + あ = か,  g +あ = が<br> - 大小文字間の変換 : [caps]</p>"+
			"<p><b>o 促音と拗音も 上記の式に基づいて 入力可能であるが、次のように 簡単に 入力します ; </b>"+
			"<br><br> 16 key<br> : ん double tap = っ <br> : k + あ double tap  = きゃ,  z + う double tap  = じゅ <br><br> 32 key<br> : k + ゃ  = きゃ,  z + ゅ  = じゅ </p>"+
			"<p><b>o あ自動入力</b><br>special modeの [á]を long pressすれば、あ自動入力 modeに 変更されます。 このmode下では、子音を連続的に打てば その間に あが自動的に追加されます。このmodeは 辞書の設定した後、有効になります。</p>"+
			"<p><b>o 辞書の設定</b><br>漢字を入力するには、\"B16 Japanese Prediction\"を 一緒に  インストールする必要があります。 それのインストール後、special modeの[Lang]ボタンをpressすることにより、 あなたは 漢字辞書の 様々な設定をすることができます。 </p>"+
			"<p>o 今までの漢字提案を中断し、新しい単語の漢字提案を新たに開始するには、→を one tapします。 </p>"+
			"<p><b>o 述語の訓読で 漢字を入力する</b><br>1.語幹が日本語で 2音節以上の時 : <br>そのまま入力してみる。たまに必要な漢字がないときは、次の2の場合に続く。"+
			"<br>2.語幹が日本語で 1音節の時 : <br>入力後、必要な漢字がないときは third menu(blankのとき)を one tap twice 試みる。"+
			"<br>それでも 必要な漢字がないときは 基本形母の最初の文字(母音の時 y)を 英語で入力してみる。</p>"+
			"<p><b>o MyDictionary 登録</b><br>頻繁に使用する漢字が後方に位置しているので 不便な場合には、Mydictionaryに登録して 最前面に移動できます。"+
			"まず、目的のひらがなを入力して 漢字が列挙された状態の下で、漢字をlong pressすれば  Mydictionaryに登録、除外されます。 </p></font>";
		}
		 
		// The English help is always built, even for a Korean locale where it is not shown. The
		// Japanese branch shows it after the Japanese summary, so its sections must read on their
		// own.
		str1 = "<font size=3></p><p><b>Input method</b><br>o method1 : <br>One tap for first letters, double-tap for second letters. "+
		"<br><br>o method2 : <br>The only difference is \"two tap\" for second letters. To input tt,ee,etc., one tap"+
		" [→] in between. <br><br>(comment) <br>Method1 is faster if mastered. Method2 is free from the burden of fast tapping"+
		", thus is a good alternative for beginners or with devices not suitable for double-tap. As your typing skill is up, you"+
		" can change to method1 anytime. </p><p><b>1.Menu keys</b><br>"+
		"Every mode can be reached in 1~2 press. [a] button switches between different languages among letter mode or gets back to letter mode"+
		" from other modes. [1& "+Character.toString((char) 0x2191)+"] button takes you number-symbol mode and special mode. ["+
		Character.toString((char) 0x21b5)+"] is [Enter] key. One tap or Long press [caps] is to switch the case of one letter or keyboard. "+
		"In case of Hindi, [caps] can be used to see all pendent letters and be back.</p><p><b>"+
		"2.Menu keys in special mode</b><br>On the first screen of special mode, [&#225;] is to send Russian accent(' : unicode 769)."+
		" There are blue keys on the left. <font color='#00ffff'>[lang]</font> : set 1st or 2nd language, if 2nd language is used"+
		" then [a] menu key switches to [a b]. Here, you can set dictionary. "+
		"<font color='#00ffff'>[btn]</font> : select kind of key, button size, and menu position. "+
		"<font color='#00ffff'>[margn]</font> : select margin or by long press, select keyboard color. "+
		"<font color='#00ffff'>[mthd1]</font> : it switches to input method2 and toggles to [mthd2] or you can select time-gap for double-tap under mthd1. "+
		"<font color='#00ffff'>[sound]</font> : select button sound, vibration, and volume. "+
		"<font color='#00ffff'>[center]</font> : it makes keyboard centered and toggles to [split] or by long press at both menu of 16 key, select left, right. "+
		"<font color='#00ffff'>[help]</font> : it shows this help. "+
		"</p><p><b>Center numbers</b><br>According to the menu option you select, the center number board is shown. At 16 key, "+
		"you can input 0 and 9 by double tapping 4 and 8 each. Long-press of 1st number is to toggle to your numbers if any,"+
		" or Hindi and Arabic numbers at each language."+
		"</p><p><b>3.Adjust volume of button sound</b><br>Firstly, you can adjust volume of button sound by setting system"+
		" sound at phone settings. Secondly, you can additionally adjust it by [sound] at special mode. "+
		"</p><p><b>4.Space/Capitalization</b><br>At non-letter mode, 3rd menu key can be used as space. Long-press of"+
		" [F3] and [F4] can stop/resume Auto Capitalization and Auto Space, each. "+
		"</p><p><b>5.Cursor/delete</b><br>If you press ["+Character.toString((char) 0x2190)+"],["+Character.toString((char) 0x2192)+"],["+
		Character.toString((char) 0x21d0)+"] then you can send [Left], [Right], [Backspace] each. If you long-press them "+
		"then you can send [Home],[End] and delete long letters before. If you long press ["+Character.toString((char) 0x2191)+"],["+
		Character.toString((char) 0x2193)+"] then you can send [PgUp],[PgDown]. "+
		"</p><p><b>6.Postition of menu key</b><br>By [btn], you can select the position of menu key. <br><br>" +
		"At 16 key, \"left\" and \"right\" work in case of keyboard centered. Also at \"both\" by long press [center] " +
		"or [split], you can set left or right. At left and right mode of 16 key, ["+
		Character.toString((char) 0x2190)+"],["+Character.toString((char) 0x2192)+"] , ["+Character.toString((char) 0x21b5)
		+"] are shown at special mode and you can use [1& "+Character.toString((char) 0x2191)+
		"] to play the role of 3rd menu key not existing at left,right mode. By long press "+
		"[1& "+Character.toString((char) 0x2191)+"] at left,right mode, you can see all pendent letters at once at letter mode, and can switch to arabic or your own number/symbol at number-symbol mode.";
		// The remaining English sections are appended in steps. Each piece opens with the closing
		// tag of the previous paragraph, so a new section must keep the "</p><p><b>title</b><br>"
		// pattern to render as its own paragraph.
		str1=str1+"</p><p><b>7.Set language</b><br>";
			str1=str1+"Through [lang] in special mode, you can set 1st language and 2nd language. Except English, Japanese and Korean"+
		", you would rather consider them as a good sample to find out your own best key letters arrangement than the best. " +
		"<br>In case your 1st language is not English, you are strongly recommended to find out the best arrangement for your"+ 
		" 1st language and then rearrange English as 2nd language as similar to your 1st language as possible. \"B16 Keyboard "+
		"Japanese\" is a good sample. <br>"+
		"After installing B16 Chinese Dictionary, B16 Japanese Prediction or B16 Hanja Dictionary, you can input Chinese, Kanji or Hanja. "+
		"</p><p><b>8.To configure your own letters arrangement</b><br>At \"Tutor\", "+
		"you can configure your own letter arrangement including other languages as your phone supports. There you save"+
		" data, and here you can reflect it by selecting \"my own letters\" at [lang] in special mode. "+
		"</p><p><font color='#00ffff'>**Your own settings made through the menu of \"Tutor\" - Key editor, "+
		"Button size, Time gap, Vibration duration, Margin - are diretly shared here. "+
		"You can reflect each of them by selecting \"my own\" at each setting.</font> "+
		"</p><p><b>9.To input pendent letters</b><br>"+
		"If a letter in 16 or 32 keys has pendent letters, they are displayed in the"+
		" 3rd menu key one by one. If you press the key, the letter is written on the text screen and the next pendent letter"+
		" orderly appears if any. To see all pendent letters at once, long-press 3rd menu key. To return back, you can one-tap"+
		" as well as log-press it. In case of Hindi, [caps] can be used instead. "+
		"<br><br>In case there are 3 or more pendent letters belonging to a leading letter, if you long press the leading letter"+
		" in 16 keys or long press 3rd menu key then only its pendent letters show. In addition, they are shown in CandidatesView.. "+
		"</p><p><b>10.To input your symbols</b><br>"+
		"At \"Tutor\", you can configure your symbols. And you can reflect them here. Long-press 3rd menu key toggles to your"+
		" symbols, respectively. "+
		"</p><p><b>11.To input Japanese</b><br>"+
		"k + "+Character.toString((char) 0x3042)+" = "+Character.toString((char) 0x304b)+", g + "+Character.toString((char) 0x3042)+" = "+Character.toString((char) 0x304c)+". One tap or long press of [Hika] is to switch between Hiragana and Katakana of one letter or the entire keyboard. "+
		"One tap [caps] is to switch between big and small letter. <br>"+
		"Sokuon and Yōon can be input as above formula, but can be input faster as below ;<br><br>"+
		" 16 key<br> : ん double tap = っ <br> : k + あ double tap  = きゃ,  z + う double tap  = じゅ <br><br> 32 key<br> : k + ゃ  = きゃ,  z + ゅ  = じゅ "+
		"</p><p><b>12.To auto-input あ</b><br>"+
		"If you long-press [&#225;], you can start/stop auto-input of あ. Under the auto mode, "+
		"if there come continuous consonants, あ is auto added in between. This mode is effective after setting dictionary or prediction."+
		"</ul></p><p><b>13.To input Kanji or Chinese</b><br>To get \"suggested words list\" at cadidate view, you can utilize "+
		"various dictionaries, including ones made by other developers. To do so, you need to install the dictionaries additionally"+
		" and set it by [lang]. For now, to input Kanji or Chinese via our dictionaries for free, you install \"B16 Japanese Prediction\" or "+
		"\"B16 Chinese Dictinary\" and at special mode, [lang] "+Character.toString((char) 0x2192)+" 1st or 2nd language dictionary settings "+Character.toString((char) 0x2192)+
		" select Dictionary "+Character.toString((char) 0x2192)+" \"b16kb.japanese\" or \"b16kb.chinese\"."+
		"</p><p><b>14.To input Kanji with Kundoku</b><br>Two or more syllable-stem words : Try inputting as they are. If by any "+
		"chance you cannot find out its Kanji, follow as below. <br>"+
		"one-syllable-stem words : If you cannot find out its Kanji, one tap "+
		"third menu key twice in case it is blank. (Since 5.1 and B16 Japanese Prediction 2.1, one tap is kanji mode, one tap twice is Kundoku mode.) Nonetheless, if "+
		"still you cannot find, try inputting the first leter('y' in case of vowel) of ennding of basic form as English."+
		"</p><p><b>15.MyDictionary</b><br>If often-used Kanji or Hanja is located behind, you can"+
		" take it forefront by adding it to [MyDictionary]. With candidate words listed, if you"+
		" long press a word in the list then you can add it to or remove it from [MyDictionary]."+
		"</p><p><b>16.Word predition</b><br>You can utilize various dictionaries including \"B16 Englisth"+
		" Prediction\" or its worldwide edition, \"B16 Word Prediction\" for word prediction and spelling"+
		" error check."+
		"</p><p><b>17.Test or practice ten-finger typing</b><br>You can test ten-finger typing by [btn] / 1.select kind of key /"+
		"  5.ten finger typing1 or 6.ten finger typing2. Because both are similar in perfomance, the former is recommended to keep consistency. "+
		"For testing it, put gravity on 3rd row. And you had better otherwise keep button height less than button width. "+
		"Future physical keyboard shall keep button height slightly less than current qwerty keyboard to easily press 1st row"+
		" from the gravity of 3rd row. The numbers can be repalced by pendent letters at languages having a lot of alphabet like Hindi. "+
		"</p><p><b>18.Register</b><br>The keyboard continues to be free, but to use CandidatesView listing candidate words since 60 free days, you need to register via [rgstr] below [F11] on the second screen of special mode. You can utilize the [rgstr] to confirm the sate of the registration if already registerd. <br><br>Still, you can always use CandidatesView to test dictionary under non-game mode at the \"Tutor\"."+
		"</p><p><b><i> - B16 Keyboard - </i></b></p></font>";
		 
		// The default locale picks the text. "ko" shows only the Korean help. "ja" shows the
		// Japanese summary followed by the full English help. Any other language shows the English
		// help. These are lowercase language codes, so other forms of a code will not match.
		if (Locale.getDefault().getLanguage().equals("ko")) {
			myDlg.setMessage(Html.fromHtml(str0));
		} else if (Locale.getDefault().getLanguage().equals("ja")) {
			myDlg.setMessage(Html.fromHtml(sr+str1));
		} else{
			myDlg.setMessage(Html.fromHtml(str1));
		}
	    // The listener body is empty on purpose: an AlertDialog button dismisses the dialog after
	    // its onClick returns, which is all Close needs to do.
	    myDlg.setButton(AlertDialog.BUTTON_NEGATIVE,"Close", new DialogInterface.OnClickListener() {
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	         }
	    });
	      // Back and outside touches do not dismiss the dialog, so the Close button is the only
	      // way out. Keep that button if this line stays.
	      myDlg.setCancelable(false);

	        // An input method service has no activity window of its own, so the dialog borrows the
	        // keyboard view's window token and is typed as an attached dialog. Without both,
	        // show() has no valid parent window to attach to.
	        Window window = myDlg.getWindow();
	        WindowManager.LayoutParams lp = window.getAttributes();
	        // This requires mInputView to be non-null and already attached to a window. Calling
	        // help() before the input view exists throws here, and a detached view yields no
	        // usable token.
	        lp.token = mInputView.getWindowToken();
	        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	        // The token and type must be written back before show(). Changing lp afterwards
	        // without another setAttributes call has no effect.
	        window.setAttributes(lp);
	        // With this flag on a focusable window, the dialog behaves as if it does not need to
	        // interact with an input method. The help holds no editable text.
	        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
		// The size is applied after show() because the dialog sets up its own window layout while
		// being shown, which would replace a MATCH_PARENT set earlier. The order makes the help
		// fill the screen.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}
}
