// The dictionary plug-in's interface, as the keyboard calls it.
package com.solmeria.plugin;

interface IDctService {
    List<String> CandidateList(String bf, String af, String str, int num, int mode);
    List<String> GetData();
    List<String> GetHangul(String hanja, int initial);
    List<String> GetSim(String hanja);
    String GetMeaning(String word);
    String GetDsc(String hanja);
    void addUsDb(String bf, String word, int kind, int quit);
    void delUsDb(String bf, String word);
    void sendKeys(String keys);
}
