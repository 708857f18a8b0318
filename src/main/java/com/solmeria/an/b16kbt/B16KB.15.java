package com.solmeria.an.b16kbt;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;

/**
 * Composing state is kept in the buf fields: buf0 is the initial, buf2 the medial, buf3/buf4 the
 * finals, and buf34/buf01 the merged double consonants.
 */
public class B16KB extends InputMethodService
	implements KeyboardView.OnKeyboardActionListener{
	private char buf0 = '\0', buf1 = '\0', buf01 = '\0' , buf2 = '\0',
			buf3 = '\0', buf4 = '\0', buf34 = '\0';
	private int pren;
	private String prestr;
	// 로마자 자음 + 모음 히라가나를 합쳐 한 글자로 만든다
	private char JpnHap(char pos, int ch){
		char b = '\0';
		switch(pos){
		case 'b':
			switch(ch){
			case 'あ': b = 'ば'; break;
			case 'い': b = 'び'; break;
			case 'う': b = 'ぶ'; break;
			case 'え': b = 'べ'; break;
			case 'お': b = 'ぼ'; break;
			}
			break;
		case 'd':
			switch(ch){
			case 'あ': b = 'だ'; break;
			case 'い': b = 'ぢ'; break;
			case 'う': b = 'づ'; break;
			case 'え': b = 'で'; break;
			case 'お': b = 'ど'; break;
			}
			break;
		case 'g':
			switch(ch){
			case 'あ': b = 'が'; break;
			case 'い': b = 'ぎ'; break;
			case 'う': b = 'ぐ'; break;
			case 'え': b = 'げ'; break;
			case 'お': b = 'ご'; break;
			}
			break;
		case 'h':
			switch(ch){
			case 'あ': b = 'は'; break;
			case 'い': b = 'ひ'; break;
			case 'う': b = 'ふ'; break;
			case 'え': b = 'へ'; break;
			case 'お': b = 'ほ'; break;
			}
			break;
		case 'k':
			switch(ch){
			case 'あ': b = 'か'; break;
			case 'い': b = 'き'; break;
			case 'う': b = 'く'; break;
			case 'え': b = 'け'; break;
			case 'お': b = 'こ'; break;
			}
			break;
		case 'm':
			switch(ch){
			case 'あ': b = 'ま'; break;
			case 'い': b = 'み'; break;
			case 'う': b = 'む'; break;
			case 'え': b = 'め'; break;
			case 'お': b = 'も'; break;
			}
			break;
		case 'n':
			switch(ch){
			case 'あ': b = 'な'; break;
			case 'い': b = 'に'; break;
			case 'う': b = 'ぬ'; break;
			case 'え': b = 'ね'; break;
			case 'お': b = 'の'; break;
			}
			break;
		case 'p':
			switch(ch){
			case 'あ': b = 'ぱ'; break;
			case 'い': b = 'ぴ'; break;
			case 'う': b = 'ぷ'; break;
			case 'え': b = 'ぺ'; break;
			case 'お': b = 'ぽ'; break;
			}
			break;
		case 'r':
			switch(ch){
			case 'あ': b = 'ら'; break;
			case 'い': b = 'り'; break;
			case 'う': b = 'る'; break;
			case 'え': b = 'れ'; break;
			case 'お': b = 'ろ'; break;
			}
			break;
		case 's':
			switch(ch){
			case 'あ': b = 'さ'; break;
			case 'い': b = 'し'; break;
			case 'う': b = 'す'; break;
			case 'え': b = 'せ'; break;
			case 'お': b = 'そ'; break;
			}
			break;
		case 't':
			switch(ch){
			case 'あ': b = 'た'; break;
			case 'い': b = 'ち'; break;
			case 'う': b = 'つ'; break;
			case 'え': b = 'て'; break;
			case 'お': b = 'と'; break;
			}
			break;
		case 'w':
			switch(ch){
			case 'あ': b = 'わ'; break;
			case 'い': b = 'ゐ'; break;
			case 'え': b = 'ゑ'; break;
			case 'お': b = 'を'; break;
			}
			break;
		case 'y':
			switch(ch){
			case 'あ': b = 'や'; break;
			case 'う': b = 'ゆ'; break;
			case 'お': b = 'よ'; break;
			}
			break;
		case 'z':
			switch(ch){
			case 'あ': b = 'ざ'; break;
			case 'い': b = 'じ'; break;
			case 'う': b = 'ず'; break;
			case 'え': b = 'ぜ'; break;
			case 'お': b = 'ぞ'; break;
			}
			break;
		}
		// If there is no match, the vowel is returned unchanged. This includes w+う and y+い/え,
		// which have no entries.
		if(b == '\0') return (char)ch;
		return b;
	}
	private String HanHap(char a, char b, char c){
		// '\0' marks an absent jamo. With no medial only the initial is shown, and with no initial
		// only the medial is shown.
		if(b == '\0') return Character.toString(a);
		if(a == '\0') return Character.toString(b);
		// '•' and ':' are passed through beside the initial and are never composed.
		if(b == '•' || b == ':') return Character.toString(a) +
				Character.toString(b);
		//초성, 중성, 종성 순(각 자음과 모음 순서대로가 아니고 미리 정의해둔 것
//순서대로해야함!)
		String Cho, Jung;//초성, 중성
		String Jong;//종성
		Cho =   "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ ";
//		초성 19개
		Jung = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
//		중성 21개
		Jong = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ ";
//		맨 앞 공백은 받침없음, 받침 27개
		int cI=0, jI=0, kI=0 ;
		// These indexes go straight into the formula below, so each jamo string must keep exactly
		// this order. Index 0 of Jong (the space) means no final, and that is also the value kept
		// when c is '\0'.
		cI = Cho.indexOf(a);//초성의 위치
		jI = Jung.indexOf(b);//중성의 위치
		if(c != '\0') kI = Jong.indexOf(c);//종성의 위치
		// Unicode Hangul syllables start at 44032 (0xAC00), with 21 medials and 28 finals per
		// initial. For example, ㅎ(18), ㅏ(0) and ㄴ(4) give 44032 + (18*21+0)*28 + 4 = 54620, which
		// is 한.
		return Character.toString((char)(44032+((cI*21)+jI)*28+kI));
	}
	private void hndlPndnt(char cc){
		String outBuf;
		// ASCII input ends composition, so every buffer is cleared.
		if(cc < 0x80){//영문 입력시
			if(prestr != ""){
				outBuf = prestr+Character.toString(cc);
				if(pren > 1) this.keyDownUp(KeyEvent.KEYCODE_DEL);
			}
			else outBuf = Character.toString(cc);
			buf0 = buf1 = buf01 = buf2 = buf3 = buf4 = buf34 = '\0';
//			조합이 끝났으니 초기화
		}
		else if(buf4 != '\0') {//받침 2개 처리
			// pF is true once a double final was formed on an earlier keystroke, so later keys do
			// not delete again.
			final boolean pF = buf34 == '\0' ? false : true;
//			이전에 받침 두개를 처리를 했는지 안했는지의 여부
			boolean noCombine = false;
			// The do-while(false) lets the first matching pair break out; any pair not listed
			// falls through and sets noCombine.
			do{
				if(buf3 == 'ㄱ' && cc == 'ㅅ'){
					buf34 = 'ㄳ'; break;
				}
				if(buf3 == 'ㄴ' && cc == 'ㅈ'){
					buf34 = 'ㄵ'; break;
				}
				if(buf3 == 'ㄴ' && cc == 'ㅎ'){
					buf34 = 'ㄶ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㄱ'){
					buf34 = 'ㄺ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅁ'){
					buf34 = 'ㄻ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅂ'){
					buf34 = 'ㄼ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅅ'){
					buf34 = 'ㄽ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅌ'){
					buf34 = 'ㄾ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅍ'){
					buf34 = 'ㄿ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅎ'){
					buf34 = 'ㅀ'; break;
				}
				if(buf3 == 'ㅂ' && cc == 'ㅅ'){
					buf34 = 'ㅄ'; break;
				}
				noCombine = true;
			}while(false);
			if(noCombine == false){//조합성공
				buf4 = cc;//받침을 뒤로
				// If the pair was not merged on the previous key, an extra backspace clears the
				// separately shown consonant before the merged syllable is written.
				if(pF == false) this.handleBack();
//				이전에 한번도 합쳐진 적이 없음
				outBuf = HanHap(buf0, buf2, buf34);
			}
			else{	//조합할받침없음
				if(pF == false) this.handleBack();
//				이전에 한번도 합쳐진 적이 없음
				outBuf = HanHap(buf0, buf2, buf3);
//				앞은 이전으로, 새 초성 조합시작
				outBuf += Character.toString(cc);
				buf0 = cc;
//				캐릭터 위치변환(앞 -> 중, 뒷 -> 앞)
				buf1 = buf01 = buf2 = buf3 = buf4 = buf34 = '\0';
			}
		}
		else if(buf3 != '\0'){//받침이 있는 글자인 경우
			if(cc < 0x80){//영문자 들어온경우
				outBuf = "";
				if(buf3 == ' '){
//					스페이스 값이 넘어왔으면 빼줘야 한다.
					this.handleBack();
				}
				outBuf += HanHap(buf0, buf2, '\0');//종성을 빼서 출력한다.
				buf0 = cc;//영문자를 초성으로 넣기위해서
//				캐릭터 위치변환(앞 -> 중, 뒷 -> 앞)
				outBuf += Character.toString(cc);
				buf2 = buf3 = '\0';
//				빼낸 자리를 초기화
			}
			else if(buf3 == 'ㄷ' ||
				buf3 == 'ㅂ' || buf3 == 'ㅈ'){//받침이 ㄷ, ㅂ, ㅈ이면 새로 조합
				outBuf = HanHap(buf0, buf2, '\0');
//				현재 받침 빼줌
				outBuf += Character.toString(cc);
//				새 초성 조합시작
				//캐릭터 위치변환(앞-> 중, 뒷 -> 앞)
				buf0 = cc;
				buf2 = buf3 = '\0';
//				초기화
			}
			else{
				// Any other consonant replaces the current final.
				outBuf = HanHap(buf0, buf2, cc);
				if(buf3 == ' ') {
					this.handleBack();
//					스페이스가 넘어왔을때 백을 해주고 받침에 해당하는것을 조합
				}
				buf3 = cc;//종성이 들어왔으니까.
			}
		}//종성이 없는경우
		else if(buf0 != '\0' && buf2 != '\0'){
//			초성과 중성이 모두 있는 경우
			buf2 =cc;//중성 조합
			outBuf = HanHap(buf0, buf2, buf3);
		}
		else if(buf0 == '\0' && buf2 != '\0'){
//			모음은 있고 초성이 없다면
			buf2 = cc;
			outBuf = HanHap(buf0, buf2, buf3);
		}
		else if(buf1 != '\0'){//자음이 두개인 관계
			final boolean pF = buf01 == '\0' ? false : true;
//			이전에 자음 두개를 처리를 했는지의 여부
			boolean noCombine = false;
			do{
				if(buf0 == 'ㄱ' && cc == 'ㅅ'){
					buf01 = 'ㄳ'; break;
				}
				if(buf0 == 'ㄴ' && cc == 'ㅈ'){
					buf01 = 'ㄵ'; break;
				}
				if(buf0 == 'ㄴ' && cc == 'ㅎ'){
					buf01 = 'ㄶ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㄱ'){
					buf01 = 'ㄺ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅁ'){
					buf01 = 'ㄻ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅂ'){
					buf01 = 'ㄼ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅅ'){
					buf01 = 'ㄽ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅌ'){
					buf01 = 'ㄾ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅍ'){
					buf01 = 'ㄿ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅎ'){
					buf01 = 'ㅀ'; break;
				}
				if(buf0 == 'ㅂ' && cc == 'ㅅ'){
					buf01 = 'ㅄ'; break;
				}
				noCombine = true;
			}while(false);
			if(noCombine == false){
				if(pF == false) this.handleBack();
//				이전에 한번도 합쳐진 적 없음
				outBuf = Character.toString(buf01);
//				겹자음을 넣어줌
				buf1 = cc;
			}
			else{	//조합할 받침이 없을때
				if(pF == false) this.handleBack();
//				이전에 한번도 합쳐진 적이 없음
				outBuf = Character.toString(buf0);
//				먼저 받은 초성만 써주고
				outBuf += Character.toString(cc);
//				뒤 자음을 새 초성으로 붙여줌
				buf0 = cc;
//				뒷단을 초성으로 바꾸고
				buf01 = buf1 = '\0';
//				겹자음 초기화
			}
		}//자음이 없는경우
		else if(buf0 != '\0'){
//			초성만 있는 경우 새 초성으로 교체
			buf0 = cc;
			outBuf = HanHap(buf0, buf2, buf3);
		}
		else{
			buf0 =cc;
			outBuf = HanHap(buf0, buf2, buf3);
		}
		// Every branch ends here: one backspace removes the composing text on screen, and outBuf
		// replaces it.
		this.handleBack();
		this.handleStr(outBuf);
	}
}
