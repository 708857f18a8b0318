package com.solmeria.an.b16kbt;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int candidate_background=0x7f060003;
        public static final int candidate_normal=0x7f060000;
        public static final int candidate_other=0x7f060002;
        public static final int candidate_recommended=0x7f060001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int canshape=0x7f020000;
        public static final int canshape1=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int pqshape=0x7f020003;
        public static final int txtshape=0x7f020004;
    }
    public static final class id {
        public static final int RelLayout=0x7f0b0000;
        public static final int belowbutton=0x7f0b0003;
        public static final int btn=0x7f0b0010;
        public static final int editText1=0x7f0b0007;
        public static final int editor2=0x7f0b0016;
        public static final int gameText=0x7f0b0005;
        public static final int geditor1=0x7f0b0017;
        public static final int geditor2=0x7f0b0018;
        public static final int geditor3=0x7f0b0019;
        public static final int geditor4=0x7f0b001a;
        public static final int geditor5=0x7f0b001b;
        public static final int geditor6=0x7f0b001c;
        public static final int geditor7=0x7f0b001d;
        public static final int geditor8=0x7f0b001e;
        public static final int geng=0x7f0b0020;
        public static final int guser=0x7f0b001f;
        public static final int help=0x7f0b000c;
        public static final int horizontalScrollView1=0x7f0b0004;
        public static final int keditor=0x7f0b000f;
        public static final int keyboard=0x7f0b0008;
        public static final int linearLayout1=0x7f0b0002;
        public static final int margin=0x7f0b0013;
        public static final int margin1=0x7f0b0014;
        public static final int margin2=0x7f0b0015;
        public static final int myKeyboard=0x7f0b000a;
        public static final int myKeyboardView=0x7f0b0001;
        public static final int mylKeyboard=0x7f0b000b;
        public static final int mytKeyboard=0x7f0b0009;
        public static final int nextbutton=0x7f0b0006;
        public static final int start=0x7f0b000d;
        public static final int stop=0x7f0b000e;
        public static final int tgap=0x7f0b0011;
        public static final int vibdu=0x7f0b0012;
    }
    public static final class layout {
        public static final int b16kt=0x7f030000;
        public static final int b16kt1=0x7f030001;
        public static final int inapp=0x7f030002;
        public static final int input=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class raw {
        public static final int boon=0x7f050000;
        public static final int bung=0x7f050001;
        public static final int chuk=0x7f050002;
        public static final int dung=0x7f050003;
        public static final int hik=0x7f050004;
        public static final int hwik=0x7f050005;
        public static final int suk=0x7f050006;
        public static final int tung=0x7f050007;
    }
    public static final class string {
        public static final int app_name=0x7f080001;
        public static final int btnsze=0x7f08000b;
        public static final int ime_name=0x7f080000;
        public static final int mnuegditor=0x7f080015;
        public static final int mnug1=0x7f080016;
        public static final int mnug2=0x7f080017;
        public static final int mnug3=0x7f080018;
        public static final int mnug4=0x7f080019;
        public static final int mnug5=0x7f08001a;
        public static final int mnug6=0x7f08001b;
        public static final int mnug7=0x7f08001c;
        public static final int mnug8=0x7f08001d;
        public static final int mnugeng=0x7f080014;
        public static final int mnuguser=0x7f080013;
        public static final int mnuhelp=0x7f08001e;
        public static final int mnuk1=0x7f080005;
        public static final int mnuk2=0x7f080006;
        public static final int mnukeditor=0x7f080004;
        public static final int mnukeditor0=0x7f080021;
        public static final int mnumargin=0x7f080010;
        public static final int mnumargin1=0x7f080011;
        public static final int mnumargin2=0x7f080012;
        public static final int mnuneditor=0x7f080009;
        public static final int mnup1=0x7f080007;
        public static final int mnup2=0x7f080008;
        public static final int mnuparrange1=0x7f08001f;
        public static final int mnuparrange2=0x7f080020;
        public static final int mnuseditor=0x7f08000a;
        public static final int mnustart=0x7f08000e;
        public static final int mnustop=0x7f08000f;
        public static final int settings_name=0x7f080002;
        public static final int subsetting1=0x7f080003;
        public static final int tgap=0x7f08000c;
        public static final int vibdu=0x7f08000d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
    }
    public static final class xml {
        public static final int ime_preferences=0x7f040000;
        public static final int kb2num=0x7f040001;
        public static final int kb2num1=0x7f040002;
        public static final int kb2num2=0x7f040003;
        public static final int kb2num3=0x7f040004;
        public static final int kb2num4=0x7f040005;
        public static final int kb2numt=0x7f040006;
        public static final int kb2numt1=0x7f040007;
        public static final int kb2numt2=0x7f040008;
        public static final int kb3numt=0x7f040009;
        public static final int kb3numt1=0x7f04000a;
        public static final int kb3numt2=0x7f04000b;
        public static final int kbnum=0x7f04000c;
        public static final int kbnum1=0x7f04000d;
        public static final int kbnum2=0x7f04000e;
        public static final int kbnumb=0x7f04000f;
        public static final int kbnumb1=0x7f040010;
        public static final int kbnumb2=0x7f040011;
        public static final int kbnuml=0x7f040012;
        public static final int kbnumr=0x7f040013;
        public static final int kbnumt=0x7f040014;
        public static final int kbnumt1=0x7f040015;
        public static final int kbnumt2=0x7f040016;
        public static final int method=0x7f040017;
        public static final int preference_headers=0x7f040018;
    }
}
