package com.solmeria.an.b16kbt;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.solmeria.plugin.IDctService;
import java.util.ArrayList;
import java.util.List;

/**
 * Input method that handles its own key actions. Hangul syllables are built in the buf fields, the
 * word being typed lives in mComposing, and candidates come from DctServ.
 */
public class B16KB extends InputMethodService  implements KeyboardView.OnKeyboardActionListener  {

    static boolean VH;
    static boolean dsktp;
    static boolean spellErr = false;
    static int specMode;

    /**
     * Selects per-language paths: 1 uses the Hangul buffers on backspace, 2 uses kana conversion
     * and space omission, and 1 to 3 skip pulling the previous word back in.
     */
    static int LNG = 0;

    private boolean autocorr;
    static boolean b16ys;
    private int quitUsDb;
    static boolean bMode;
    private int chnMode;
    private boolean quitAutoCap;
    private boolean quitBackRevise;
    static boolean Hanja = false;
    static int wordnum = 10;  // number of candidate words requested
    private int hunMode;
    private int TypeInput;
    private boolean SpaceOmitMode;
    boolean pcMode;
    private boolean JpnAutoMode;
    private boolean backMode1 = false;
    private String kana = "";

    // key letters sent to the dictionary service
    private String ltrFst = "";
    private String ltrSnd = "";

    // pending key sets, chosen by layout mode
    private String pndFst = "";
    private String pndSnd = "";

    private String pndFst2 = "";
    private String pndSnd2 = "";

    private String pndFst3 = "";
    private String pndSnd3 = "";

    private ArrayList<String> pends;
    private ArrayList<Character> pendc;
    private int[] k;
    boolean psMode;

    private int pk;
    private char tempChar;
    private boolean dbl = false;
    private boolean sendKeys = false;
    private int Usable;
    // Hangul composition buffers
    private char buf0 = '\0';
    private char buf1 = '\0';
    private char buf01 = '\0';
    private char buf2 = '\0';
    private char buf3 = '\0';
    private char buf4 = '\0';
    private char buf34 = '\0';


    private StringBuilder mComposing;
    private boolean mSuggestOn;
    private CandiView mCandidateView;
    private B16Kbv mInputView;
    private IDctService DctServ;
    List<String> list;
    List<String> list0;


    /**
     * Undoes one keystroke. For LNG 1 it checks the latest syllable stage first, then deletes and
     * re-emits the shorter syllable built from the buffers that remain. Other languages delete one
     * character and clear buf0.
     */
    private void handleBackspace() {
        if (LNG == 1) {
            InputConnection ic = getCurrentInputConnection();    
            char no = 0;
            if (ic != null) {
                CharSequence s = ic.getTextBeforeCursor(1, 0);
                if (s != null && s.length() > 0)
                    no = s.charAt(0);
            }
            // A space before the cursor means no syllable is in progress, so all buffers are
            // dropped and the next key starts a fresh syllable.
            if (no == ' ') {
                ic.deleteSurroundingText(1, 0);
                buf0 = 0;
                buf01 = 0;
                buf1 = 0;
                buf2 = 0;
                buf3 = 0;
                buf4 = 0;
                buf34 = 0;
            } else if (buf4 != 0) {
                String str = HanHap(buf0, buf2, buf3);
                if (buf34 == 0)
                    handleBack();
                handleBack();
                handleStr(str);
                buf4 = 0;
                buf34 = 0;
            } else if (buf3 != 0) {
                String str = HanHap(buf0, buf2, (char) 0);
                if (buf3 == ' ')
                    handleBack();
                handleBack();
                handleStr(str);
                buf3 = 0;
            } else if (buf0 != 0 && buf2 != 0) {
                String str = Character.toString(buf0);
                handleBack();
                handleStr(str);
                buf2 = 0;
            } else if (buf0 == 0 && buf2 != 0) {
                handleBack();
                buf2 = 0;
            } else if (buf1 != 0) {
                String str = Character.toString(buf0);
                if (buf01 == 0)
                    handleBack();
                handleBack();
                handleStr(str);
                buf01 = 0;
                buf1 = 0;
            } else if (buf0 != 0) {
                handleBack();
                buf0 = 0;
            } else {
                handleBack();
            }
        } else {
            buf0 = 0;
            handleBack();
        }

        if (mSuggestOn) {
            if (b16ys || Usable > 0)
                updateCandidates();
        }

        // k needs at least 16 slots. Clearing them and tempChar keeps a half-entered key sequence
        // from outliving the deletion.
        for (int i = 1; i <= 16; i++)
            k[i - 1] = 0;
        tempChar = 0;

        // Backspace also cancels a pending multi-character key: pendc empties and pk returns to 1
        // before the display refreshes.
        if (pcMode) {
            pendc.clear();
            pk = 1;
            pcMode = false;
            TransLtrShow();
        }
    }

    private void handleClose() {
        requestHideSelf(0);
        specMode = 0;
        mInputView.closing();
    }

    /**
     * Sends a press and a release; does nothing without an input connection.
     */
    private void keyDownUp(int keyEventCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
        }
    }


    /**
     * Picks the key-set string. Without VH only set 1 is used. VH on desktop prefers set 3, then
     * 2, then 1. VH elsewhere prefers 2, then 1. bMode switches to the Snd family. An empty result
     * leaves pends empty and psMode false.
     */
    private void getPends() {
        String pendsSrc2 = "";

        if (!VH) {
            if (!bMode)
                pendsSrc2 = pndFst;
            else
                pendsSrc2 = pndSnd;
        } else
        {
            if (dsktp) {
                if (!bMode) {
                    if (!pndFst3.equals(""))
                        pendsSrc2 = pndFst3;
                    else if (!pndFst2.equals(""))
                        pendsSrc2 = pndFst2;
                    else
                        pendsSrc2 = pndFst;
                } else {
                    if (!pndSnd3.equals(""))
                        pendsSrc2 = pndSnd3;
                    else if (!pndSnd2.equals(""))
                        pendsSrc2 = pndSnd2;
                    else
                        pendsSrc2 = pndSnd;
                }
            } else
            {
                if (!bMode) {
                    if (!pndFst2.equals(""))
                        pendsSrc2 = pndFst2;
                    else
                        pendsSrc2 = pndFst;
                } else {
                    if (!pndSnd2.equals(""))
                        pendsSrc2 = pndSnd2;
                    else
                        pendsSrc2 = pndSnd;
                }
            }
        }

        pends.clear();
        if (!pendsSrc2.equals("")) {
            psMode = true;
            // doubled commas stand for a literal comma; mask them before splitting
            String str = pendsSrc2.replace(",,,,", "," + Character.toString((char) 0));
            str = str.replace(",,", Character.toString((char) 0));
            String[] ar = str.split(",");
            for (int i = 0; i < ar.length; i++)
                ar[i] = ar[i].replace((char) 0, ',');

            pends.clear();

            // An empty string would split into one empty entry; this keeps pends empty instead.
            if (!str.equals("")) {
                for (int i = 0; i < ar.length; i++) {
                    pends.add(ar[i]);
                }
            }
        } else {
            psMode = false;
        }
    }


    /**
     * Returns the 1-based index of the first key set that starts with key_ch and has more than one
     * character, or 0 if none does.
     */
    private int isPendc(char key_ch) {
        for (int i = 0; i < pends.size(); i++) {
            if (pends.get(i).length() > 1 && pends.get(i).charAt(0) == key_ch) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * index is 1-based, as returned by isPendc, and must not exceed pends.size(). The leading key
     * character is loaded too, which is why pk starts at 1.
     */
    private void getPendc(int index) {
        pendc.clear();
        char[] b = pends.get(index - 1).toCharArray();
        for (int i = 0; i < b.length; i++) {
            pendc.add(b[i]);
        }
        pk = 1;
        TransLtrShow();
    }

    /**
     * While suggestions are active, the last character comes off mComposing. Text in the editor is
     * deleted only when nothing is being composed.
     */
    private void handleBack() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            if (mSuggestOn && wordnum > 0 && (b16ys || Usable > 0)) {
                final int length = mComposing.length();
                if (length > 0) {
                    mComposing.delete(length - 1, length);
                    ic.setComposingText(mComposing, 1);
                } else
                    ic.deleteSurroundingText(1, 0);
            } else {
                ic.deleteSurroundingText(1, 0);
            }
        }
    }


    private void handleStr(String str) {
        // Auto-capitalization applies only when TypeInput is below 1, quitAutoCap is off and LNG
        // is below 1.
        if (TypeInput < 1 && !quitAutoCap && LNG < 1) {
            char str_ch = str.charAt(0);
            // auto-capitalize at the start of a line or sentence
            if (Character.isLowerCase(str_ch)) {
                boolean cap = false;
                InputConnection ic = getCurrentInputConnection();
                CharSequence s = "";
                if (ic != null)
                    s = ic.getTextBeforeCursor(3, 0);
                // A null reply from the editor ends the call without inserting str.
                if (s == null) return;
                switch (s.length()) {
                    case 0:
                        cap = true;
                        break;
                    case 1:
                        if (s.charAt(0) == ' ' || s.charAt(0) == '\n')
                            cap = true;
                        break;
                    case 2:
                        if (s.charAt(1) == '\n')
                            cap = true;
                        else if (s.charAt(0) == ' ' && (s.charAt(1) == ' ' || s.charAt(0) == '.' || s.charAt(0) == '?' || s.charAt(0) == '!'))
                            cap = true;
                        break;
                    // Three characters were read. Capitalize after a newline in the last position,
                    // or after a space preceded by a space or sentence punctuation.
                    default:
                        if (s.charAt(2) == '\n')
                            cap = true;
                        else if (s.charAt(s.length() - 1) == ' ') {
                            if (s.charAt(s.length() - 2) == ' ' || s.charAt(s.length() - 2) == '.' || s.charAt(s.length() - 2) == '?' || s.charAt(s.length() - 2) == '!')
                                cap = true;
                            else if (s.charAt(s.length() - 2) == ' ' && s.charAt(s.length() - 3) == ' ')
                                cap = true;
                        }
                        break;
                }
                if (cap)
                    str = String.valueOf(Character.toUpperCase(str_ch));
            }
        }

        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // A string ending in a non-separator extends the composing word. A separator commits
            // the word first, then is inserted itself.
            if (mSuggestOn && (b16ys || Usable > 0)) {
                char[] strc = str.toCharArray();
                char spc = strc[strc.length - 1];
                if (!isSeperator(spc)) {
                    // Starting a new word outside LNG 1 to 3 first pulls the word touching the
                    // cursor back into mComposing, so typing continues it.
                    if (LNG != 1 && LNG != 2 && LNG != 3 && mComposing.length() == 0 && !quitBackRevise) {
                        crCmps();
                        backMode1 = true;
                    }

                    mComposing.append(str);
                    ic.setComposingText(mComposing, 1);
                    updateCandidates();
                } else {
                    // The commitTyped argument depends on the separator: 3 for space, comma or
                    // question mark, 2 for any other single character, 1 for longer strings.
                    if (mComposing.length() > 0) {
                        if (str.equals(" ") || str.equals(",") || str.equals("?"))
                            commitTyped(3);
                        else if (str.length() == 1)
                            commitTyped(2);
                        else {
                            if (LNG == 1 && quitUsDb == 0 && spc == ',' || spc == '?') {
                                // Text before the composing word is recorded in the user
                                // dictionary with the raw text, after stripping trailing
                                // separators and passing it through preWord. Service failures are
                                // ignored.
                                ic = getCurrentInputConnection();
                                if (ic != null) {
                                    CharSequence s = ic.getTextBeforeCursor(mComposing.length() + 32, 0);
                                    String bbf1 = s.toString();
                                    String bbf = "";
                                    // Drops the composing word and one separator from the end.
                                    // Example: 4 composing characters in 20 read leaves the first
                                    // 15.
                                    if (bbf1.length() > mComposing.length() + 1) {
                                        bbf = bbf1.substring(0, bbf1.length() - mComposing.length() - 1);
                                        int t4 = 0;
                                        for (int j = 0; j < bbf.length(); j++) {
                                            if (isSeperator(bbf.charAt(bbf.length() - 1 - j))) t4++;
                                            else
                                                break;
                                        }
                                        bbf = bbf.substring(0, bbf.length() - t4);
                                        if (bbf.length() > 0)
                                            bbf = preWord(bbf);
                                    }

                                    if (bbf.length() > 0) {
                                        try {
                                            DctServ.addUsDb(bbf, bbf1, 1, quitUsDb);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                            commitTyped(1);
                        }
                    }

                    // With LNG 2, specMode 0 and SpaceOmitMode, a space only commits the word and
                    // is not inserted.
                    if (!(str.equals(" ") && LNG == 2 && specMode == 0 && SpaceOmitMode))
                        ic.commitText(str, 1);
                    updateCandidates();
                }
            } else
                ic.commitText(str, 1);

        }
    }

    // Pulls the word just before the cursor back into the composing text.
    private boolean crCmps() {
        // Acts only when the cursor ends a word, meaning nothing or a separator follows it. At
        // most 32 characters are scanned, so a longer word is pulled in only partly. Returns true
        // when text moved into the composing span.
        InputConnection ic = getCurrentInputConnection();
        boolean repopup = false;
        if (ic != null) {

            CharSequence t5 = ic.getTextAfterCursor(1, 0);
            int j = 0;
            if (t5.length() == 0
                    || isSeperator(t5.charAt(0))
            ) {
                CharSequence s = ic.getTextBeforeCursor(32, 0);
                for (int i = 1; i < s.length() + 1; i++) {
                    if (!isSeperator(s.charAt(s.length() - i)))
                        j++;
                    else
                        break;
                }

                // A word already being composed is committed first so the two do not merge.
                if (mComposing.length() > 0) commitTyped(0);
                if (j > 0)
                    mComposing.append(ic.getTextBeforeCursor(j, 0).toString());
                if (mComposing.length() > 0) {
                    // The characters are deleted from the field before being shown as composing
                    // text, so they are not duplicated.
                    ic.deleteSurroundingText(j, 0);
                    ic.setComposingText(mComposing, 1);
                    repopup = true;
                }
            }
        }
        return repopup;
    }

    /**
     * Only ASCII non-alphanumerics count, except the apostrophe and '@'. Non-ASCII characters such
     * as kana or Hangul never end a word.
     */
    private boolean isSeperator(char ch) {
        if (!Character.isLetterOrDigit(ch) && ch != '\'' && ch != '@' && ch < (char) 0x7F)
            return true;
        else
            return false;
    }


    /**
     * Same flow as handleStr without auto-capitalization.
     */
    private void handleStr1(String str) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            if (mSuggestOn && (b16ys || Usable > 0)) {
                char[] strc = str.toCharArray();
                char spc = strc[strc.length - 1];
                if (!isSeperator(spc)) {
                    if (LNG != 1 && LNG != 2 && LNG != 3) {
                        if (mComposing.length() == 0 && !quitBackRevise) {
                            crCmps();
                            backMode1 = true;
                        }
                    }

                    mComposing.append(str);
                    ic.setComposingText(mComposing, 1);
                    updateCandidates();
                } else {

                    if (mComposing.length() > 0) {
                        if (str.equals(" ") || str.equals(",") || str.equals("?"))
                            commitTyped(3);
                        else if (str.length() == 1)
                            commitTyped(2);
                        else {
                            if (LNG == 1 && quitUsDb == 0 && spc == ',' || spc == '?') {
                                ic = getCurrentInputConnection();
                                if (ic != null) {
                                    CharSequence s = ic.getTextBeforeCursor(mComposing.length() + 32, 0);
                                    String bbf1 = s.toString();
                                    String bbf = "";
                                    if (bbf1.length() > mComposing.length() + 1) {
                                        bbf = bbf1.substring(0, bbf1.length() - mComposing.length() - 1);
                                        int t4 = 0;
                                        for (int j = 0; j < bbf.length(); j++) {
                                            if (isSeperator(bbf.charAt(bbf.length() - 1 - j))) t4++;
                                            else
                                                break;
                                        }
                                        bbf = bbf.substring(0, bbf.length() - t4);
                                        if (bbf.length() > 0)
                                            bbf = preWord(bbf);
                                    }

                                    if (bbf.length() > 0) {
                                        try {
                                            DctServ.addUsDb(bbf, bbf1, 1, quitUsDb);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                            commitTyped(1);
                        }
                    }

                    if (!(str.equals(" ") && LNG == 2 && specMode == 0 && SpaceOmitMode))
                        ic.commitText(str, 1);
                    updateCandidates();
                }
            } else
                ic.commitText(str, 1);

        }
    }

    /**
     * Cycles hunMode 0, 1, 2, 0; any other value resets to 0. Candidates are refreshed for the new
     * mode.
     */
    private void TransHundog() {
        if (hunMode == 0)
            hunMode = 1;
        else if (hunMode == 1)
            hunMode = 2;
        else
            hunMode = 0;

        updateCandidates();
    }


    private void updateCandidates() {
        getList();
        setSuggestions(list, true, true);
    }

    private void getList() {
        if (mSuggestOn && wordnum > 0 && (b16ys || Usable > 0)) {

            // Key letters go to the service once. sendKeys stays false after a failure, so the
            // next call retries.
            if (!sendKeys) {
                String src = "";
                if (!bMode) {
                    src = ltrFst;
                } else {
                    src = ltrSnd;
                }
                try {
                    DctServ.sendKeys(src);
                    sendKeys = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            String bf = "";
            String af = "";
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                // Up to 32 characters on each side of the cursor give the service context.
                bf = ic.getTextBeforeCursor(32, 0).toString();
                af = ic.getTextAfterCursor(32, 0).toString();
            }
            String str = mComposing.toString();

            int len = str.length();

            // autocorrection asks for at least 15 candidates
            int num = (autocorr && wordnum < 15) ? 15 : wordnum;

            try {
                if (LNG == 2) {
                    if (len == 0)
                        list = DctServ.CandidateList(bf, af, str, num, hunMode);
                    else if (len == 1)
                        list = DctServ.CandidateList(bf, af, str, num, hunMode);
                    else {
                        char ch = str.charAt(len - 2);
                        char ch2 = str.charAt(len - 1);
                        // A second-to-last character in the kana range U+3040 to U+30FF means the
                        // composing text goes out unchanged.
                        if (ch > (char) 0x303F && ch < (char) 0x3100)
                            list = DctServ.CandidateList(bf, af, str, num, hunMode);
                        else {
                            // a romaji consonant followed by a non-vowel kana is turned into its kana syllable
                            boolean conv = false;
                            if (JpnAutoMode) {
                                switch (ch) {
                                    case 'B':
                                    case 'b':
                                    case 'D':
                                    case 'd':
                                    case 'G':
                                    case 'g':
                                    case 'H':
                                    case 'h':
                                    case 'K':
                                    case 'k':
                                    case 'M':
                                    case 'm':
                                    case 'N':
                                    case 'n':
                                    case 'P':
                                    case 'p':
                                    case 'R':
                                    case 'r':
                                    case 'S':
                                    case 's':
                                    case 'T':
                                    case 't':
                                    case 'W':
                                    case 'w':
                                    case 'Y':
                                    case 'y':
                                    case 'Z':
                                    case 'z':
                                        conv = true;
                                        switch (ch2) {
                                            // The five hiragana vowels: a consonant before one of
                                            // them stays romaji.
                                            case (char) 0x3042:
                                            case (char) 0x3044:
                                            case (char) 0x3046:
                                            case (char) 0x3048:
                                            case (char) 0x304a:
                                                conv = false;
                                                break;
                                            default:
                                                conv = true;
                                        }
                                        break;
                                    default:
                                        conv = false;
                                        break;
                                }
                            }

                            if (conv) {
                                String buf = "";
                                switch (ch) {
                                    case 'B':
                                    case 'b':
                                        buf = "\u3070";
                                        break;
                                    case 'D':
                                    case 'd':
                                        buf = "\u3060";
                                        break;
                                    case 'G':
                                    case 'g':
                                        buf = "\u304c";
                                        break;
                                    case 'H':
                                    case 'h':
                                        buf = "\u306f";
                                        break;
                                    case 'K':
                                    case 'k':
                                        buf = "\u304b";
                                        break;
                                    case 'M':
                                    case 'm':
                                        buf = "\u307e";
                                        break;
                                    case 'N':
                                    case 'n':
                                        buf = "\u306a";
                                        break;
                                    case 'P':
                                    case 'p':
                                        buf = "\u3071";
                                        break;
                                    case 'R':
                                    case 'r':
                                        buf = "\u3089";
                                        break;
                                    case 'S':
                                    case 's':
                                        buf = "\u3055";
                                        break;
                                    case 'T':
                                    case 't':
                                        buf = "\u305f";
                                        break;
                                    case 'W':
                                    case 'w':
                                        buf = "\u308f";
                                        break;
                                    case 'Y':
                                    case 'y':
                                        buf = "\u3084";
                                        break;
                                    case 'Z':
                                    case 'z':
                                        buf = "\u3056";
                                        break;
                                }
                                // Example: "k" followed by U+306A becomes U+304B U+306A.
                                mComposing.delete(len - 2, len);
                                mComposing.append(buf);
                                mComposing.append(ch2);
                                if (ic != null)
                                    ic.setComposingText(mComposing, 1);
                                list = DctServ.CandidateList(bf, af, mComposing.toString(), num, hunMode);
                            } else {
                                // No conversion: the word minus its last character is committed,
                                // or the previous list's entry at index 1 when autocorr is on and
                                // it is non-empty. Composing restarts with only the last
                                // character.
                                mComposing.delete(len - 1, len);

                                if (!list.get(1).equals("") && autocorr) {
                                    if (ic != null)
                                        ic.commitText(list.get(1), 1);
                                } else {
                                    if (ic != null)
                                        ic.commitText(mComposing, 1);
                                }
                                mComposing.setLength(0);
                                mComposing.append(ch2);
                                if (ic != null)
                                    ic.setComposingText(mComposing, 1);
                                list = DctServ.CandidateList(bf, af, Character.toString(ch2), num, hunMode);
                            }
                        }
                    }
                } else {
                    list = DctServ.CandidateList(bf, af, str, num, chnMode);
                }

                // Entry 0 is a status: 1 marks a spelling error only when dbl is set, above 1
                // always does, and non-numeric counts as 0. "a", "b" and "h" also mark an error.
                spellErr = false;
                if (list != null && list.size() > 0) {
                    int correct = 0;

                    try {
                        correct = Integer.parseInt(list.get(0));
                    } catch (Exception ex) {
                        correct = 0;
                    }

                    if (correct == 1) {
                        if (dbl) spellErr = true;
                    } else if (correct > 1) {
                        spellErr = true;
                    }

                    if (list.get(0).equals("a") || list.get(0).equals("b") || list.get(0).equals("h")) {
                        spellErr = true;
                        return;
                    }
                }

            } catch (Exception e) {
                // A null list makes setSuggestions fall back to list0.
                list = null;
            }
        }
    }

    /**
     * Fewer than 3 entries, or none, shows list0 instead, stores it in list and clears spellErr.
     * forced is true for Hanja, LNG 3, or an empty composing word.
     */
    public void setSuggestions(List<String> suggestions, boolean completions,
                               boolean typedWordValid) {

        setCandidatesViewShown(true);
        if (suggestions == null || suggestions != null && suggestions.size() < 3) {
            suggestions = list0;
            list = list0;
            spellErr = false;
        }

        if (mCandidateView != null) {
            boolean forced = (Hanja ? true :
                    (LNG == 3
                            || mComposing.length() == 0));
            mCandidateView.setSuggestions(suggestions, completions, forced);
        }
    }


}
