package com.solmeria.an.b16kbt;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.inputmethod.InputConnection;
import java.util.ArrayList;
import java.util.List;

public class B16KB extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * When true, every kana is shifted by 0x60 from the Hiragana block to the Katakana block. For
     * example, 0x3042 あ becomes 0x30A2 ア.
     */
    private static boolean KataMode;
    static boolean VH;
    static boolean b16ys;
    static boolean capMode;
    static int specMode;
    static int LNG = 0;    // 1: Korean, 2: Japanese, others: direct input
    static boolean pendMode = false;
    private int Usable;
    List<String> list;
    private boolean mSuggestOn;
    boolean pcMode;
    /**
     * Character count of prestr on screen. The value 2 makes a repeated key remove one extra
     * character before writing prestr.
     */
    private int pren;
    /**
     * Text used by the double-key path to restore an earlier grouping. Every single key press
     * resets it to "".
     */
    private String prestr;
    boolean psMode;
    private boolean dbl = false;

    /**
     * Hangul state. buf0 holds the initial consonant, buf2 the vowel and buf3 the final of the
     * syllable being built. buf4 holds a consonant typed after buf3, which either joins it as a
     * double final kept in buf34 or starts the next syllable. While no vowel has come, buf1 holds
     * a second consonant after buf0 and buf01 their combined pair. A space (0x20) stored in any
     * buffer is a placeholder with no letter.
     */
    private char buf0 = 0, buf1 = 0, buf01 = 0, buf2 = 0, buf3 = 0, buf4 = 0, buf34 = 0;    /*KORstate buffer*/
    private int[] k;
    private int[] n;
    /**
     * Candidate characters for the current key. Entries from index 1 on are offered as suggestions
     * once the list holds more than three.
     */
    private ArrayList<Character> pendc;
    private int pk;
    private int TypeInput;
    private boolean quitAutoSpace;
    private boolean SpaceOmitMode;

    /**
     * Composes a typed key into Hangul or Kana (keyActS == 1 for a repeated key press),
     * inserts automatic spaces after '.' and ',' and shows pending suggestions.
     * Returns 2 for a space, otherwise 0.
     */
    private int handleCharacter(int primaryCode, int keyActS) {
        int pass = 0;
        String str = "";
        // Written before any language branch, so it reflects this press in every mode.
        if (keyActS == 1) dbl = true;
        else dbl = false;
        if (LNG == 1 && specMode == 0) {    //for Kor
            if (keyActS == 1) {    //Double Key
                dbl = true;
                // A repeated ASCII key drops the Hangul in progress. prestr, the grouping saved
                // before the last single press regrouped the text, is written back with the new
                // character after it. All buffers are cleared so the next jamo starts a fresh
                // syllable.
                if (primaryCode < 128) {
                    if (prestr != "") {
                        str = prestr + Character.toString((char) primaryCode);
                        // pren of 2 means prestr spans two characters, so one more character is
                        // removed than for a single one.
                        if (pren > 1) handleBack();
                    } else str = Character.toString((char) primaryCode);
                    buf0 = 0;
                    buf1 = 0;
                    buf01 = 0;
                    buf2 = 0;
                    buf3 = 0;
                    buf4 = 0;
                    buf34 = 0;
                    handleBack();
                    handleStr(str);
                } else if (primaryCode == 0x314B) {
                    if (buf34 == 0x3161) {
                        str = HanHap(buf0, buf2, (char) primaryCode);
                        if (!str.equals("ㅡ")) {
                            handleBack();
                            buf3 = (char) primaryCode;
                        } else {
                            str = Character.toString((char) primaryCode);
                            buf0 = (char) primaryCode;
                            buf1 = 0;
                            buf01 = 0;
                            buf2 = 0;
                            buf3 = 0;
                            buf4 = 0;
                        }
                        buf34 = 0;
                        handleBack();
                        handleStr(str);
                    } else {
                        if (prestr != "") {
                            str = prestr + Character.toString((char) primaryCode);
                            if (pren > 1) handleBack();
                        } else str = Character.toString((char) primaryCode);
                        buf0 = (char) primaryCode;
                        buf1 = 0;
                        buf01 = 0;
                        buf2 = 0;
                        buf3 = 0;
                        buf4 = 0;
                        buf34 = 0;
                        handleBack();
                        handleStr(str);
                    }
                } else {
                    // A repeated consonant while buf4 is set uses the same double-final table as
                    // the single-key path. opt is true when buf34 already held a pair drawn as one
                    // character; otherwise syllable and buf4 were two characters and one extra
                    // handleBack is needed.
                    if (buf4 != 0) {
                        boolean opt = false;
                        int ownFlag = 0;
                        if (buf34 != 0) opt = true;
                        if (buf3 == 0x3131 && primaryCode == 0x3145) {    //ㄱㅅ
                            buf34 = 0x3133;
                            ownFlag++;
                        } else if (buf3 == 0x3134 && primaryCode == 0x3148) {    //ㄴㅈ
                            buf34 = 0x3135;
                            ownFlag++;
                        } else if (buf3 == 0x3134 && primaryCode == 0x314E) {    //ㄴㅎ
                            buf34 = 0x3136;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x3131) {    //ㄹㄱ
                            buf34 = 0x313A;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x3141) {    //ㄹㅁ
                            buf34 = 0x313B;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x3142) {    //ㄹㅂ
                            buf34 = 0x313C;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x3145) {    //ㄹㅅ
                            buf34 = 0x313D;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x314C) {    //ㄹㅌ
                            buf34 = 0x313E;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x314D) {    //ㄹㅍ
                            buf34 = 0x313F;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x314E) {    //ㄹㅎ
                            buf34 = 0x3140;
                            ownFlag++;
                        } else if (buf3 == 0x3142 && primaryCode == 0x3145) {    //ㅂㅅ
                            buf34 = 0x3144;
                            ownFlag++;
                        }
                        // A matching pair is drawn as one syllable with buf34. Any other code
                        // closes the syllable with buf3 and starts the next one in buf0.
                        if (ownFlag > 0) {
                            buf4 = (char) primaryCode;
                            if (!opt) handleBack();
                            str = HanHap(buf0, buf2, buf34);
                        } else {
                            if (!opt) handleBack();
                            str = HanHap(buf0, buf2, buf3) + Character.toString((char) primaryCode);
                            buf0 = (char) primaryCode;
                            buf01 = 0;
                            buf1 = 0;
                            buf2 = 0;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        }
                        handleBack();
                    } else if (buf3 != 0) {
                        if (primaryCode < 128) {    //기호대입
                            if (buf3 == 0x20)
                                handleBack();    /*Del backspace*/
                            str = HanHap(buf0, buf2, (char) 0) + Character.toString((char) primaryCode);
                            buf0 = (char) primaryCode;
                            buf2 = 0;
                            buf3 = 0;
                        } else if (buf3 == 0x3137 || buf3 == 0x3142 || buf3 == 0x3148) {  //buf3 is DJ
                            str = HanHap(buf0, buf2, (char) 0) + Character.toString((char) primaryCode);
                            buf0 = (char) primaryCode;
                            buf2 = 0;
                            buf3 = 0;
                        } else {
                            // Any other final is replaced in place by the repeated code.
                            str = HanHap(buf0, buf2, (char) primaryCode);
                            if (buf3 == 0x20)
                                handleBack();    /*Del backspace*/
                            buf3 = (char) primaryCode;
                        }
                        handleBack();
                    } else if (buf0 != 0 && buf2 != 0) {
                        buf2 = (char) primaryCode;
                        str = HanHap(buf0, buf2, buf3);
                        handleBack();
                    } else if (buf0 == 0 && buf2 != 0) {
                        buf2 = (char) primaryCode;
                        str = HanHap(buf0, buf2, buf3);
                        handleBack();
                    } else if (buf1 != 0) {
                        boolean opt = false;
                        int ownFlag = 0;
                        if (buf01 != 0) opt = true;
                        if (buf0 == 0x3131 && primaryCode == 0x3145) {    //ㄱㅅ
                            buf01 = 0x3133;
                            ownFlag++;
                        } else if (buf0 == 0x3134 && primaryCode == 0x3148) {    //ㄴㅈ
                            buf01 = 0x3135;
                            ownFlag++;
                        } else if (buf0 == 0x3134 && primaryCode == 0x314E) {    //ㄴㅎ
                            buf01 = 0x3136;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x3131) {    //ㄹㄱ
                            buf01 = 0x313A;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x3141) {    //ㄹㅁ
                            buf01 = 0x313B;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x3142) {    //ㄹㅂ
                            buf01 = 0x313C;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x3145) {    //ㄹㅅ
                            buf01 = 0x313D;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x314C) {    //ㄹㅌ
                            buf01 = 0x313E;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x314D) {    //ㄹㅍ
                            buf01 = 0x313F;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x314E) {    //ㄹㅎ
                            buf01 = 0x3140;
                            ownFlag++;
                        } else if (buf0 == 0x3142 && primaryCode == 0x3145) {    //ㅂㅅ
                            buf01 = 0x3144;
                            ownFlag++;
                        }
                        if (ownFlag > 0) {    //certain batchim code
                            if (!opt) handleBack();
                            str = Character.toString(buf01);
                            buf1 = (char) primaryCode;
                            handleBack();
                        } else {    //uncertain code// to next buf
                            if (!opt) handleBack();
                            if (buf0 == 0x20)
                                str = Character.toString((char) primaryCode);    //buff0 is space, __ + ㄴ -> __ㄴ
                            else {    //buff0 is not space
                                str = Character.toString(buf0) + Character.toString((char) primaryCode);
                                handleBack();
                            }
                            buf0 = (char) primaryCode;
                            buf01 = 0;
                            buf1 = 0;
                        }
                    } else if (buf0 != 0) {
                        buf0 = (char) primaryCode;
                        str = HanHap(buf0, buf2, buf3);
                        handleBack();
                    } else {    //all buff 0
                        buf0 = (char) primaryCode;
                        str = HanHap(buf0, buf2, buf3);
                        handleBack();
                    }
                    handleStr(str);
                }
            } else {
                prestr = "";
                pren = 0;
                // buf34 equal to ㅡ is a marker set when ㅡ followed a vowel. The next single key
                // clears every buffer, and if that key is ㅣ, ㅡ is put back as the vowel so the
                // pair can become ㅢ.
                if (buf34 == 0x3161) {    //clear buff0 to buff4
                    buf0 = 0;
                    buf1 = 0;
                    buf01 = 0;
                    buf2 = 0;
                    buf3 = 0;
                    buf4 = 0;
                    buf34 = 0;
                    if (primaryCode == 0x3163) buf2 = 0x3161;
                }
                switch (primaryCode) {
                    // A space is committed at once and also stored in the next free buffer as a
                    // placeholder, so later keys do not join across it. For example, after 가
                    // (buf0, buf2) a space goes into buf3.
                    case 32:    //space
                        str = Character.toString((char) primaryCode);
                        handleStr(str);
                        if (buf4 != 0) {
                            buf0 = (char) primaryCode;
                            buf2 = 0;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        } else if (buf3 != 0) {
                            if (buf3 == 0x20) {
                                buf0 = (char) primaryCode;
                                buf2 = 0;
                                buf3 = 0;
                            } else {
                                buf34 = 0;
                                buf4 = (char) primaryCode;
                            }
                        } else if (buf0 != 0 && buf2 != 0) {
                            buf3 = (char) primaryCode;
                        } else if (buf0 == 0 && buf2 != 0) {
                            buf0 = (char) primaryCode;
                            buf2 = 0;
                        } else if (buf1 != 0) {
                            if (buf01 == 0) {
                                buf0 = buf1;
                                buf01 = 0;
                                buf1 = (char) primaryCode;
                            } else {
                                buf0 = (char) primaryCode;
                                buf1 = 0;
                                buf01 = 0;
                            }
                        } else if (buf0 != 0) {
                            buf01 = 0;
                            buf1 = (char) primaryCode;
                        } else {
                            buf0 = (char) primaryCode;
                        }
                        break;

                    case 0x3131:
                    case 0x3132:
                    case 0x3134:
                    case 0x3137:
                    case 0x3138:
                    case 0x3139:
                    case 0x3141:
                    case 0x3142:
                    case 0x3143:
                    case 0x3145:
                    case 0x3146:
                    case 0x3147:
                    case 0x3148:
                    case 0x3149:
                    case 0x314A:
                    case 0x314B:
                    case 0x314C:
                    case 0x314D:
                    case 0x314E:
                        // With buf34 at 0, buf4 is already a separate character, so only it is
                        // replaced. A double final is redrawn as the syllable with buf34, followed
                        // by the new consonant.
                        if (buf4 != 0) {    //청취, 삶, 값,
                            if (buf34 == 0) {    //certain batchim exist to next buf0
                                if (buf4 == 0x20)
                                    str = Character.toString((char) primaryCode);    //buff4 is space
                                else {
                                    str = Character.toString(buf4) + Character.toString((char) primaryCode);
                                    handleBack();
                                }
                            } else {    //double batchim
                                str = HanHap(buf0, buf2, buf34) + Character.toString((char) primaryCode);
                                handleBack();
                            }
                            buf0 = (char) primaryCode;
                            buf2 = 0;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        } else if (buf3 != 0) {
                            // ownFlag 0 means buf3 and the new code form a double final. 1 means
                            // buf3 is a space placeholder. 2 means no pair exists: the new
                            // consonant is shown after the syllable and held in buf4 for the next
                            // one.
                            int ownFlag = 0;
                            if (buf3 == 0x3131 && primaryCode == 0x3145) {
                                buf34 = 0x3133;
                            } else if (buf3 == 0x3134 && primaryCode == 0x3148) {
                                buf34 = 0x3135;
                            } else if (buf3 == 0x3134 && primaryCode == 0x314E) {
                                buf34 = 0x3136;
                            } else if (buf3 == 0x3139 && primaryCode == 0x3131) {
                                buf34 = 0x313A;
                            } else if (buf3 == 0x3139 && primaryCode == 0x3141) {
                                buf34 = 0x313B;
                            } else if (buf3 == 0x3139 && primaryCode == 0x3142) {
                                buf34 = 0x313C;
                            } else if (buf3 == 0x3139 && primaryCode == 0x3145) {
                                buf34 = 0x313D;
                            } else if (buf3 == 0x3139 && primaryCode == 0x314C) {
                                buf34 = 0x313E;
                            } else if (buf3 == 0x3139 && primaryCode == 0x314D) {
                                buf34 = 0x313F;
                            } else if (buf3 == 0x3139 && primaryCode == 0x314E) {
                                buf34 = 0x3140;
                            } else if (buf3 == 0x3142 && primaryCode == 0x3145) {
                                buf34 = 0x3144;
                            } else if (buf3 == 0x20) {
                                ownFlag = 1;
                            } else {
                                ownFlag = 2;
                            }
                            if (ownFlag == 0) {    //double batchim
                                str = HanHap(buf0, buf2, buf34);
                                buf4 = (char) primaryCode;
                                handleBack();
                            } else if (ownFlag == 1) {    //buf3 is space
                                str = Character.toString((char) primaryCode);
                                buf0 = (char) primaryCode;
                                buf2 = 0;
                                buf3 = 0;
                                buf34 = 0;
                            } else {    //uncertain batchim
                                str = HanHap(buf0, buf2, buf3) + Character.toString((char) primaryCode);
                                buf4 = (char) primaryCode;
                                buf34 = 0;
                                handleBack();
                            }
                        } else if (buf0 != 0 && buf2 != 0) {    //buff0, 2  for new batchim st
                            if (primaryCode == 0x20) {
                                str = HanHap(buf0, buf2, (char) 0) + Character.toString((char) primaryCode);
                                buf3 = (char) primaryCode;
                            } else {
                                str = HanHap(buf0, buf2, (char) primaryCode);
                                buf3 = (char) primaryCode;
                            }
                            handleBack();
                        } else if (buf0 == 0 && buf2 != 0) {    //vowel before + start batchim
                            str = Character.toString(buf2) + Character.toString((char) primaryCode);
                            handleBack();
                            buf0 = (char) primaryCode;    //save buff0
                            buf2 = 0;
                        } else if (buf1 != 0) {    //state 1: previous 2 code has completed, but batchim status still unsure
                            if (buf01 == 0) {    //first single batchim
                                int ownFlag = 0;
                                if (buf1 == 0x3131 && primaryCode == 0x3145) {
                                    buf01 = 0x3133;
                                } else if (buf1 == 0x3134 && primaryCode == 0x3148) {
                                    buf01 = 0x3135;
                                } else if (buf1 == 0x3134 && primaryCode == 0x314E) {
                                    buf01 = 0x3136;
                                } else if (buf1 == 0x3139 && primaryCode == 0x3131) {
                                    buf01 = 0x313A;
                                } else if (buf1 == 0x3139 && primaryCode == 0x3141) {
                                    buf01 = 0x313B;
                                } else if (buf1 == 0x3139 && primaryCode == 0x3142) {
                                    buf01 = 0x313C;
                                } else if (buf1 == 0x3139 && primaryCode == 0x3145) {
                                    buf01 = 0x313D;
                                } else if (buf1 == 0x3139 && primaryCode == 0x314C) {
                                    buf01 = 0x313E;
                                } else if (buf1 == 0x3139 && primaryCode == 0x314D) {
                                    buf01 = 0x313F;
                                } else if (buf1 == 0x3139 && primaryCode == 0x314E) {
                                    buf01 = 0x3140;
                                } else if (buf1 == 0x3142 && primaryCode == 0x3145) {
                                    buf01 = 0x3144;
                                } else if (buf1 == 0x20) {
                                    ownFlag = 1;
                                } else {
                                    ownFlag = 2;
                                }
                                if (ownFlag == 0) {    //double batchim
                                    str = Character.toString(buf01);
                                    handleBack();
                                    buf0 = buf1;
                                    buf1 = (char) primaryCode;
                                } else if (ownFlag == 1) {    //buf1 is space, ex ㅂ + ㄴ =ㅂㄴ
                                    str = Character.toString((char) primaryCode);
                                    buf0 = buf1;
                                    buf1 = (char) primaryCode;
                                    buf01 = 0;
                                } else {    //uncertain code// to next buff
                                    str = Character.toString(buf1) + Character.toString((char) primaryCode);
                                    handleBack();
                                    buf0 = buf1;
                                    buf1 = (char) primaryCode;
                                    buf01 = 0;
                                }
                            } else {    //left double batchim, skip +1
                                str = Character.toString(buf01) + Character.toString((char) primaryCode);
                                handleBack();
                                buf0 = (char) primaryCode;
                                buf1 = 0;
                                buf01 = 0;
                            }
                        } else if (buf0 != 0) {
                            // A consonant after a lone consonant: a valid pair is shown as one
                            // jamo from buf01. Both parts stay in buf0 and buf1 so a following
                            // vowel can split them again.
                            int ownFlag = 0;
                            if (buf0 == 0x3131 && primaryCode == 0x3145) {    /*ㄱㅅ*/
                                buf01 = 0x3133;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3134 && primaryCode == 0x3148) {    /*ㄴㅈ*/
                                buf01 = 0x3135;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3134 && primaryCode == 0x314E) {    /*ㄴㅎ*/
                                buf01 = 0x3136;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x3131) {    /*ㄹㄱ*/
                                buf01 = 0x313A;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x3141) {    /*ㄹㅁ*/
                                buf01 = 0x313B;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x3142) {    /*ㄹㅂ*/
                                buf01 = 0x313C;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x3145) {    /*ㄹㅅ*/
                                buf01 = 0x313D;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x314C) {    /*ㄹㅌ*/
                                buf01 = 0x313E;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x314D) {    /*ㄹㅍ*/
                                buf01 = 0x313F;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x314E) {    /*ㄹㅎ*/
                                buf01 = 0x3140;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3142 && primaryCode == 0x3145) {    /*ㅂㅅ*/
                                buf01 = 0x3144;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x20) {
                                ownFlag = 1;
                            } else {
                                ownFlag = 2;
                            }
                            if (ownFlag == 0) {    //double batchim, ex ㄱㅅ,ㄴㅈ,ㄴㅎ,ㄹㄱ..
                                str = Character.toString(buf01);
                                handleBack();
                            } else if (ownFlag == 1) {    //buf0 is space
                                str = Character.toString((char) primaryCode);
                                buf0 = (char) primaryCode;
                            } else {    // filtering +1
                                str = Character.toString(buf0) + Character.toString((char) primaryCode);
                                buf1 = (char) primaryCode;
                                handleBack();
                            }
                        } else {    //start
                            str = Character.toString((char) primaryCode);
                            buf0 = (char) primaryCode;    //save buff0 for korean code
                        }
                        handleStr(str);
                        break;

                    case 0x314F:
                    case 0x3151:
                    case 0x3153:
                    case 0x3155:
                    case 0x3157:
                    case 0x315B:
                    case 0x315C:
                    case 0x3160:
                        // A vowel after buf4 takes that consonant as its initial. The previous
                        // syllable is redrawn with buf3 only, and buf4 moves to buf0. For example,
                        // ㄷ ㅏ ㄹ ㄱ then ㅏ gives HanHap(ㄷ,ㅏ,ㄹ) followed by HanHap(ㄱ,ㅏ,0).
                        if (buf4 != 0) {    //vowel to DE consonant
                            if (buf4 == 0x20) {    //5+0, 1->0
                                str = HanHap(buf0, buf2, buf3) + Character.toString(buf4) + Character.toString((char) primaryCode);
                                buf0 = 0;
                            } else {    //5+1, 2->1->0
                                str = HanHap(buf0, buf2, buf3) + HanHap(buf4, (char) primaryCode, (char) 0);
                                buf0 = buf4;
                            }
                            // With buf34 at 0 the syllable and buf4 were shown as two characters,
                            // so one more handleBack is needed than when the pair was drawn as one
                            // double final.
                            if (buf34 == 0)
                                handleBack();
                            handleBack();
                            buf2 = (char) primaryCode;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        } else if (buf3 != 0) {    //pre consonant
                            if (buf3 == 0x20) {    //Error Exception Process_1->0
                                str = Character.toString((char) primaryCode);
                                buf0 = 0;
                                buf2 = (char) primaryCode;
                                buf3 = 0;
                            } else {    //previous consonant moves to buff0, the new vowel to buff2
                                str = HanHap(buf0, buf2, (char) 0) + HanHap(buf3, (char) primaryCode, (char) 0);
                                buf0 = buf3;
                                buf2 = (char) primaryCode;
                                buf3 = 0;
                                handleBack();
                            }
                        } else if (buf2 != 0) {    //previous vowel exist
                            // ㅗㅏ and ㅜㅓ merge in place. Any other vowel leaves the syllable as it
                            // is and starts a vowel-only one with buf0 cleared.
                            boolean opt = false;
                            if (buf2 == 0x3157 && primaryCode == 0x314F) {    //ㅗㅏ = ㅘ
                                buf2 = 0x3158;
                                opt = true;
                            } else if (buf2 == 0x315C && primaryCode == 0x3153) {    //ㅜㅓ = ㅝ
                                buf2 = 0x315D;
                                opt = true;
                            }
                            if (opt == true) str = HanHap(buf0, buf2, buf3);    //double vowel
                            else {
                                str = HanHap(buf0, buf2, buf3) + Character.toString((char) primaryCode);
                                buf0 = 0;
                                buf2 = (char) primaryCode;
                            }
                            handleBack();
                        } else if (buf1 != 0) {    //***if buff 1 used move to buff0, if buff0 == '' ,replaced buff1 ***
                            buf2 = (char) primaryCode;
                            if (buf1 == 0x20) {
                                str = Character.toString(buf1) + Character.toString((char) primaryCode);
                                buf0 = 0;
                            } else {
                                if (buf0 == 0x20) {    //single vowel
                                    str = HanHap(buf1, buf2, buf3);    //ignore space
                                } else {
                                    str = Character.toString(buf0) + HanHap(buf1, buf2, buf3);
                                    handleBack();
                                }
                                buf0 = buf1;
                            }
                            // buf01 at 0 means buf0 and buf1 were shown as two characters, so one
                            // more handleBack is needed.
                            if (buf01 == 0)
                                handleBack();    //buf01 means uncertain batchim
                            buf01 = 0;
                            buf1 = 0;
                        } else if (buf0 != 0) {    //no prev cons., other case is char
                            buf2 = (char) primaryCode;
                            // buf0 below 0x80 is an ASCII character or space placeholder and is
                            // never combined. The vowel is written after it, and buf0 is cleared.
                            if (buf0 < 0x80) {
                                str = Character.toString(buf0) + Character.toString(buf2);
                                buf0 = 0;
                            } else
                                str = HanHap(buf0, buf2, buf3);
                            handleBack();
                        } else {
                            str = Character.toString((char) primaryCode);    //no prev, start vowel
                            buf2 = (char) primaryCode;
                        }
                        handleStr(str);
                        break;

                    // ㅡ and ㅣ also save prestr and pren, so that a following double press of an
                    // ASCII key or ㅋ can restore the grouping from before this press.
                    case 0x3161:
                    case 0x3163:
                        if (buf4 != 0) {    //vowel to DE consonant
                            if (buf4 == 0x20) {    //1->0->hold vowel
                                str = Character.toString((char) primaryCode);
                                buf0 = 0;
                            } else {    //1->0         2->1->0
                                if (buf34 == 0) {
                                    pren = 2;
                                    prestr = HanHap(buf0, buf2, buf3) + Character.toString(buf4);
                                } else {
                                    pren = 2;
                                    prestr = HanHap(buf0, buf2, buf34);
                                }
                                str = HanHap(buf0, buf2, buf3) + HanHap(buf4, (char) primaryCode, (char) 0);
                                buf0 = buf4;
                                if (buf34 == 0)
                                    handleBack();
                                handleBack();
                            }
                            buf2 = (char) primaryCode;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        } else if (buf3 != 0) {    //pre consonant
                            if (buf3 == 0x20) {
                                str = Character.toString((char) primaryCode);    //nonconfirmed operand
                                buf0 = 0;
                                buf2 = (char) primaryCode;
                                buf3 = 0;
                            } else {
                                // With ㄸ, ㅃ or ㅉ in buf3 the saved text drops the final and keeps
                                // the typed vowel after the syllable instead.
                                if (buf3 == 0x3138 || buf3 == 0x3143 || buf3 == 0x3149) {
                                    //ㄸ, ㅃ, ㅉ
                                    pren = 2;
                                    prestr = HanHap(buf0, buf2, (char) 0) + Character.toString((char) primaryCode);
                                } else {
                                    pren = 2;
                                    prestr = HanHap(buf0, buf2, buf3);
                                }
                                str = HanHap(buf0, buf2, (char) 0) + HanHap(buf3, (char) primaryCode, (char) 0);
                                buf0 = buf3;
                                buf2 = (char) primaryCode;
                                buf3 = 0;
                                handleBack();
                            }
                        } else if (buf2 != 0) {    //previous vowel exist
                            // Only ㅣ merges with a preceding vowel, as in the table below. ㅡ after
                            // a vowel is written as a separate character and parked in buf34 as
                            // the marker checked at the top of the single-key path; buf2 keeps the
                            // old vowel.
                            if (primaryCode == 0x3163) {
                                char newVowel = 0;
                                int ownFlag = 0;
                                if (buf2 == 0x314F) {    //ㅏㅣ = ㅐ
                                    newVowel = 0x3150;
                                } else if (buf2 == 0x3151) {    //ㅑㅣ = ㅒ
                                    newVowel = 0x3152;
                                } else if (buf2 == 0x3153) {    //ㅓㅣ = ㅔ
                                    newVowel = 0x3154;
                                } else if (buf2 == 0x3155) {    //ㅕㅣ = ㅖ
                                    newVowel = 0x3156;
                                } else if (buf2 == 0x3158) {    //ㅘㅣ = ㅙ
                                    newVowel = 0x3159;
                                } else if (buf2 == 0x3157) {    //ㅗㅣ = ㅚ
                                    newVowel = 0x315A;
                                } else if (buf2 == 0x315D) {    //ㅝㅣ = ㅞ
                                    newVowel = 0x315E;
                                } else if (buf2 == 0x315C) {    //ㅜㅣ = ㅟ
                                    newVowel = 0x315F;
                                } else if (buf2 == 0x3161) {    //ㅡㅣ = ㅢ
                                    newVowel = 0x3162;
                                } else {
                                    ownFlag++;
                                }
                                // prestr keeps the syllable with the unmerged vowel, and pren 1
                                // marks it as one character.
                                if (ownFlag < 1) {
                                    prestr = HanHap(buf0, buf2, (char) 0);
                                    buf2 = newVowel;
                                    pren = 1;
                                    str = HanHap(buf0, buf2, (char) buf3);
                                } else {
                                    str = HanHap(buf0, buf2, buf3) + Character.toString((char) primaryCode);
                                    buf0 = 0;
                                    buf2 = (char) primaryCode;    //previous vowel overridden
                                }
                                handleBack();
                            } else {
                                str = HanHap(buf0, buf2, buf3) + Character.toString((char) primaryCode);
                                buf34 = (char) primaryCode;
                                handleBack();
                            }
                        } else if (buf1 != 0) {    //buff0 used, move buff1 to buff0
                            buf2 = (char) primaryCode;
                            // When buf1 is a space, buf0, the space and the vowel are written
                            // again as plain characters. buf0 is cleared so the vowel starts a
                            // syllable with no initial.
                            if (buf1 == 0x20) {    //1_only hold
                                str = Character.toString(buf0) + Character.toString(buf1) + Character.toString((char) primaryCode);
                                buf0 = 0;
                            } else {    //2             1              0->1
                                if (buf01 == 0) {
                                    pren = 2;
                                    prestr = Character.toString(buf0) + Character.toString(buf1);
                                } else {
                                    pren = 2;
                                    prestr = Character.toString(buf01);
                                }
                                str = Character.toString(buf0) + HanHap(buf1, buf2, buf3);
                                buf0 = buf1;
                            }
                            if (buf01 == 0)
                                handleBack();
                            handleBack();
                            buf01 = 0;
                            buf1 = 0;    //clear buff1
                        } else if (buf0 != 0) {    //consonant
                            buf2 = (char) primaryCode;
                            if (buf0 < 0x80) {
                                str = Character.toString(buf0) + Character.toString(buf2);
                                buf0 = 0;
                            } else {
                                pren = 1;
                                prestr = Character.toString(buf0);
                                str = HanHap(buf0, buf2, buf3);
                            }
                            handleBack();
                        } else {
                            str = Character.toString((char) primaryCode);    //single vowel input
                            buf2 = (char) primaryCode;
                        }
                        handleStr(str);
                        break;

                    default:
                        // Any other non-zero code ends composition. It is written as is, and all
                        // buffers are cleared; on a repeated press it first replaces the previous
                        // character.
                        if (primaryCode != 0) {
                            str = Character.toString((char) primaryCode);
                            if (keyActS == 1) handleBack();
                            handleStr(str);
                            buf0 = 0;
                            buf01 = 0;     /*KORstate buffer*/
                            buf1 = 0;
                            buf2 = 0;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        }
                        break;
                }
            }
        } else if (LNG == 2 && specMode == 0) {    //for Jpn
            // Repeated press in Japanese mode. A consonant letter replaces the previous character.
            // a, u and o write JpnHap of buf1 with い, followed by small ゃ, ゅ or ょ. ん becomes small
            // っ.
            if (keyActS == 1) {    //double Key
                switch (primaryCode) {
                    case 'b':
                    case 'd':
                    case 'g':
                    case 'h':
                    case 'k':
                    case 'm':
                    case 'n':
                    case 'p':
                    case 'r':
                    case 's':
                    case 't':
                    case 'w':
                    case 'y':
                    case 'z':
                        buf0 = (char) primaryCode;
                        if (capMode) str = Character.toString((char) Character.toUpperCase(primaryCode));
                        else str = Character.toString((char) primaryCode);
                        handleBack();
                        handleStr(str);
                        break;

                    case 0x3042:    //a
                    case 0x3046:    //u
                    case 0x304A:    //o
                    {
                        char smallKana;
                        if (primaryCode == 0x3042) {
                            smallKana = 0x3083;
                        } else if (primaryCode == 0x3046) {
                            smallKana = 0x3085;
                        } else {
                            smallKana = 0x3087;
                        }
                        char kana = JpnHap(buf1, 0x3044);
                        // When JpnHap gives 0, nothing on screen changes and only buf0 is reset.
                        if (kana != 0) {
                            String str2;
                            if (!KataMode) {
                                str = Character.toString(kana);
                                str2 = Character.toString(smallKana);
                            } else {
                                str = Character.toString((char) (kana + 0x60));
                                str2 = Character.toString((char) (smallKana + 0x60));
                            }
                            handleBack();
                            handleStr(str);
                            handleStr(str2);
                        }
                        buf0 = 0;
                        break;
                    }

                    case 0x3093:    //n
                        if (!KataMode) {
                            str = Character.toString((char) 0x3063);
                        } else {
                            str = Character.toString((char) 0x30C3);
                        }
                        handleBack();
                        handleStr(str);
                        buf0 = 0;
                        break;

                    // 。 removes the previous character only when SpaceOmitMode is off.
                    case 0x3002:
                        buf0 = 0;
                        str = Character.toString((char) primaryCode);
                        if (!SpaceOmitMode) //if recognise space in dot
                            handleBack();
                        handleStr(str);
                        // falls through

                    default:
                        buf0 = 0;
                        if (capMode) str = Character.toString((char) Character.toUpperCase(primaryCode));
                        else str = Character.toString((char) primaryCode);
                        handleBack();
                        handleStr(str);
                }
            } else {    //single Key
                switch (primaryCode) {
                    case 'b':
                    case 'd':
                    case 'g':
                    case 'h':
                    case 'k':
                    case 'm':
                    case 'n':
                    case 'p':
                    case 'r':
                    case 's':
                    case 't':
                    case 'w':
                    case 'y':
                    case 'z':
                        buf0 = (char) primaryCode;
                        if (capMode) str = Character.toString((char) Character.toUpperCase(primaryCode));
                        else str = Character.toString((char) primaryCode);
                        handleStr(str);
                        break;

                    case 0x3042:    //a
                    case 0x3044:    //i
                    case 0x3046:    //u
                    case 0x3048:    //e
                    case 0x304A:    //o
                    case 0x3093:    //n
                    {
                        char kana = JpnHap(buf0, primaryCode);
                        if (kana != 0) {
                            // buf0 is the Latin consonant already on screen. When it is set, the
                            // kana replaces it, except for ん, which is added after it.
                            if (buf0 != 0 && primaryCode != 0x3093) handleBack();
                            if (!KataMode) str = Character.toString(kana);
                            else str = Character.toString((char) (kana + 0x60));
                            handleStr(str);
                        }
                        // a, u and o keep the consonant in buf1 so that a repeated press can still
                        // build the contracted syllable with small ゃ, ゅ or ょ.
                        if (primaryCode == 0x3042 || primaryCode == 0x3046 || primaryCode == 0x304A) buf1 = buf0;
                        buf0 = 0;
                        break;
                    }

                    case 0x3083:
                    case 0x3085:
                    case 0x3087:
                    {
                        char kana = JpnHap(buf0, 0x3044);
                        String str2;
                        if (!KataMode) str = Character.toString((char) primaryCode);
                        else str = Character.toString((char) (primaryCode + 0x60));
                        // When JpnHap returns plain い, only the small kana is written. Otherwise
                        // the consonant letter is replaced by that kana, and the small kana
                        // follows.
                        if (kana != 0x3044) {
                            if (!KataMode) str2 = Character.toString(kana);
                            else str2 = Character.toString((char) (kana + 0x60));
                            handleBack();
                            handleStr(str2);
                            handleStr(str);
                        } else {
                            handleStr(str);
                        }
                        buf0 = 0;
                        break;
                    }
                    default:
                        buf0 = 0;
                        if (capMode) str = Character.toString((char) Character.toUpperCase(primaryCode));
                        else str = Character.toString((char) primaryCode);
                        handleStr(str);
                        break;
                }
            }
        } else {    //others, not kor, jpn
            // Code 0 writes nothing. A repeated press replaces the previous character, and a
            // separator refreshes candidates when suggestions are on and b16ys or Usable allows
            // it.
            if (primaryCode != 0) {
                if (capMode) str = Character.toString((char) Character.toUpperCase(primaryCode));
                else str = Character.toString((char) primaryCode);
                if (keyActS == 1) {
                    handleBack();
                    if (isSeperator((char) primaryCode)) {
                        if (mSuggestOn && (b16ys || Usable > 0)) updateCandidates();
                    }
                }
                handleStr(str);
            }
        }

        //Word space insert
        if (primaryCode == 46 || primaryCode == 44) {
            // With VH false only a repeated press gets an automatic space. TypeInput must be below
            // 1, and quitAutoSpace, pendMode and specMode must all be off.
            if (VH || (!VH && keyActS == 1)) {
                if (TypeInput < 1 && !quitAutoSpace && specMode == 0 && !pendMode) {//AutoSpace Entry
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        if (primaryCode == 46) {    //'.'
                            CharSequence beforeCount = ic.getTextBeforeCursor(150, 0);
                            String sr = "";
                            if (beforeCount != null) sr = beforeCount.toString();
                            String[] stp = sr.split(" ");
                            String ss = stp[stp.length - 1];
                            // no space after addresses, URLs or e-mail addresses
                            if (ss.length() > 1 && !ss.contains("www.") && !ss.contains("http") && !ss.contains("@") && Character.isLetter(ss.charAt(ss.length() - 2))) {
                                ic.commitText(" ", 1);
                                if (mSuggestOn) updateCandidates();
                            }
                        } else {    //AutoSpace due to ','
                            // The two characters before the cursor are the preceding character and
                            // the comma. A space follows only after a letter, so "a," gets one and
                            // "1," does not.
                            CharSequence beforeCount = ic.getTextBeforeCursor(2, 0);
                            if (beforeCount != null)
                                if (beforeCount.length() > 1 && Character.isLetter(beforeCount.charAt(0))) {
                                    ic.commitText(" ", 1);
                                }
                        }
                    }
                }//AutoSpace Entry End
            }
        }

        if (!pendMode) {    /*pendMode off*/
            // A candidate row left from the previous key is cleared, and pk goes back to 1, before
            // this key decides whether a new one starts.
            if (pcMode) {
                pendc.clear();
                pk = 1;
                pcMode = false;
                TransLtrShow();
            }
            if (specMode == 0 && psMode) {
                int pendInt = isPendc((char) primaryCode);
                // A positive isPendc result fills pendc for this key and turns candidate mode on
                // until the next key.
                if (pendInt > 0) {
                    pcMode = true;
                    getPendc(pendInt);
                }
            }
            // The list starts with two empty entries and leaves out pendc index 0. For example, a
            // pendc of 5 characters gives 2 + 4 = 6 suggestions. Fewer than 4 entries shows
            // nothing new.
            if (pendc.size() > 3) {
                List<String> list = new ArrayList<String>();
                list.add("");
                list.add("");
                for (int i = 1; i < pendc.size(); i++) {
                    list.add(Character.toString(pendc.get(i)));
                }
                setSuggestions(list, true, true);
                this.list = list;
            }
        }
        // The caller can tell a space from every other key by the value 2.
        if (primaryCode == 32) {
            pass = 2;
        } else pass = 0;
        return pass;
    }

}
