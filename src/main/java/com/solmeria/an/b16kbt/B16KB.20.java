package com.solmeria.an.b16kbt;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class B16KB extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	static String Id;
	static int vrrslt;

	static Tracker mTracker;

	static long cTime;
	private long iDate;
	private long rDate;
	private String slocale;
	private String sndLng;
	static boolean xstrg;
	private boolean Tchk;
	
	static int exday = 3;
	static int freeday = 60;
	
	private String ltrFst 	= "";
	private String ltrSnd = "";
	
	private int Usable;
	
	static SharedPreferences preferences 	= null;

    static SharedPreferences.Editor editor = null;
    
    private void sndEvnt(int eventType)
	{
    	int tm = 0;
		String lstr = slocale;
		if (sndLng != "")
		{
			tm = 1;
		}

		int exType = 0;

		if (xstrg) {
			 exType = 1;
		}

		lstr += Usable + "" + tm + "" + exType;

		String lrs = ltrFst;
		if (lrs.length() > 2) lrs = lrs.substring(0, 3);
		lstr += lrs+",";
		
		lrs = ltrSnd;
		if (lrs.length() > 2) lrs = lrs.substring(0, 3);
		lstr += lrs+",";
		
		String tmpab = B16KB.preferences.getString("pndFst","");

		if (!tmpab.equals(""))
		{
			String [] Pndfst = tmpab.split(",");
			lrs = Pndfst[0];
		}
		else lrs = "";
		
		lstr += lrs+",";
		
		tmpab = B16KB.preferences.getString("pndSnd","");
		if (!tmpab.equals(""))
		{
			String [] Pndsnd = tmpab.split(",");
			lrs = Pndsnd[0];
		}
		else lrs = "";
		
		lstr += lrs;
		
		if (eventType == 0) mTracker.sendView(lstr);
		else if(eventType == 1) mTracker.sendEvent(slocale, lstr, null, null);
		else if(eventType == 2) mTracker.sendEvent(slocale, null, lstr,null);
		else mTracker.sendEvent(slocale, null, lstr + "_g",null);
	}

	private B16Kbv mInputView;
	
	private void rgstBox (final boolean regs, String RegsString)
	{
	    String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
	    	
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.ime_name) + " " + "v" + versionName);
	    builder.setMessage(RegsString);
	 
	    builder.setPositiveButton("Yes",
	        new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	storeSelect(regs, false);
	            }
	        });
	 
	    builder.setNegativeButton("No",
	        new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	          }
	        });
	 
	   // Create the Alert dialog
		AlertDialog myDlg = builder.create();
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
			lp.token = mInputView.getWindowToken();
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			window.setAttributes(lp);
			window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			myDlg.show();
	}
	

	private void storeSelect (final boolean regs, final boolean force) {
		
		PackageManager manager = this.getPackageManager();
		int markets = 0;
		
		String installer = manager.getInstallerPackageName(this.getPackageName());
		if (installer == null)
		{
		    markets = 0;
		}
		else if (installer.contains("android.vending")) {
			markets = 1;
		}
		else if (installer.contains("amazon.venezia")) {
			markets = 2;
		}
		
		if (markets == 1) {
			InApp.T = regs;
			Intent callInApp = new Intent(getBaseContext(),InApp.class);
			callInApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(callInApp);
		} else if(markets == 2) {
			InAppa.T = regs;
			Intent callInApp = new Intent(getBaseContext(),InAppa.class);
			callInApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(callInApp);
		} else {//non standard installers
			storeDialog(regs);
		}
	}
	

	private void storeDialog (final boolean regs) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

	    CharSequence[] store_list = {"1.Google Play Store","2.Amazon App Store"};
	    builder.setTitle("select Appstore : ");
		builder.setItems(store_list, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					Intent callInApp;
					switch(which){
					case 0://Google Play
						InApp.T = regs;
						callInApp = new Intent(getBaseContext(), InApp.class);
						break;
					case 1://amazon App Store
					default:
						InAppa.T = regs;
						callInApp = new Intent(getBaseContext(), InAppa.class);
						break;
					}
					
					callInApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplication().startActivity(callInApp);

				}
		});
		
		AlertDialog myDlg = builder.create();
		
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
			lp.token = mInputView.getWindowToken(); //this enables showing alert over keyboard
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			window.setAttributes(lp);
			window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    
			myDlg.show();
		
	}

	private int veriFile()
	{
		//calculate alternative
		//calculate status 
		//return status
		
		String chkLs = Long.toString(cTime).substring(0, 7);
		String chkDecod = DecToLtr(chkLs,true);
		String licTmp = DownLtr(Id,3,true);
		String formlca = DecToLtr(DownLtr("0",3,true),true);
		String licKey = DownLtr(chkDecod + chkLs, 3, true) + licTmp + formlca + DownLtr(chkDecod + chkLs, 5, true);
		
		String fStrng = inFile(); String extStrng = exFile();
		String mKey = "";
		int Status= 0;far:{
		if (fStrng.equals("0")) 
		{		//key does not exist
				if (extStrng.equals("0") || extStrng.equals("9"))
				{				//key does not exist				
					//create new key
				if (!Tchk){Status = 8; break far;}	
					SaveInFile(licKey,true);
					SaveExFile(licKey);
					Status = 0;
					break far;
				}
				
				SaveInFile(extStrng,true);
				mKey = extStrng;
		}
		else{if (fStrng.equals("9"))
			{		//wrong key loaded
					if (extStrng.equals("0") || extStrng.equals("9"))
					{				//key does not exist		
						//cannot be used
					Status = 9;
					break far;	}
					else 
					{				//restore from the external key
					SaveInFile(extStrng,true);
					mKey = extStrng;
					}
			}
			else 
			{
				if (extStrng.equals("0") || extStrng.equals("9"))
				{		//ex key does not exist 
					SaveExFile(fStrng);
					mKey = fStrng;
				}
				else 
				{
					if(fStrng.equals(extStrng))
					{//both keys are the same
						mKey = fStrng;
					}
					else 
					{//different keys exist in internal and external
						int tfStr = Integer.valueOf(DecToLtr(DownLtr(fStrng.substring(fStrng.length()-15, fStrng.length()-14),3,false),false));
						int texStr = Integer.valueOf(DecToLtr(DownLtr(extStrng.substring(extStrng.length()-15, extStrng.length()-14),3,false),false));
						
						boolean edValid;
						if(tfStr == texStr)
						{
							if (tfStr == 0)
							{
								if (getTime(fStrng , false) >= getTime(extStrng , false))
									edValid = true;	
								else edValid = false;
							}
							else
							{
								if (getTime(fStrng , true) >= getTime(extStrng , true)) 
									edValid = true;
								else edValid = false;
							}
						}
						else if (tfStr > texStr) 
							{//if new key is better
								if (tfStr == 2)
								{
									if(getTime(fStrng , true) + (365 * 86400000L) > cTime)
										edValid = true;	
									else edValid = false;
								}
								else
								{
									if(getTime(fStrng , true) + (exday * 86400000L) > cTime)
										edValid = true;	
									else edValid = false;
								}
							}
						else 
							{//if external key is better
								if (texStr == 2)
								{
									if(getTime(extStrng , true) + (365 * 86400000L) > cTime)
										edValid = false;	
									else edValid = true;
								}
								else
								{
									if(getTime(extStrng , true) + (exday * 86400000L) > cTime)
										edValid = false;	
									else edValid = true;
								}
							}
						if(edValid)
						{
							SaveExFile(fStrng);
							mKey = fStrng;								
						}
						else 
						{
							SaveInFile(extStrng,true);
							mKey = extStrng;
						}			
					}
				}
			}
		}
		
		if(!mKey.equals(""))
		{
			int LicSt = Integer.valueOf(DecToLtr(DownLtr(mKey.substring(mKey.length()-15, mKey.length()-14),3,false),false));
			iDate = getTime(mKey , false);
			rDate = getTime(mKey , true);			
			long chTime = rDate;
			
			if (LicSt == 0)
			{
				if (cTime > iDate + ( freeday * 86400000L)) Status = 1;
				else if (cTime > iDate + ((freeday -3) * 86400000L)) Status = 2;
			}
			else if (LicSt  == 1) {
				if (cTime > chTime + ( exday * 86400000L)) Status = 3;				
				else Status = 4; }
			else if (LicSt == 2) {if (cTime > chTime + (365 * 86400000L)) Status = 5;
			else if (cTime > chTime + (358 * 86400000L)) Status = 6;
			else Status = 10;	}
		}
		
		}

		if (Status == 0 || Status == 4 || Status == 10) Usable = 2;
		else if (Status == 2 || Status == 6) Usable = 1;
		else Usable = 0;
			
		vrrslt = Status;
		return Status;
	}
	
	private String inFile()
	{
		String mKey = preferences.getString("sht", "");
		File fileName = new File(".b16key");
		File fileCheck = getBaseContext().getFileStreamPath(".b16key");
		
		if(mKey.equals(""))
		{
			if (!fileCheck.exists()) {mKey = "0";}
			else
			{
				byte[] imgytes = new byte[1024];		
		        FileInputStream fis;
				try {
					fis = openFileInput(fileName.toString());	
					fis.read(imgytes);
					fis.close();
				    
				    mKey = new String(imgytes).trim();
				    boolean keyIsGood = veriData(mKey);
					
				    	if (!keyIsGood) mKey = "9";
				    	else 
				    	{
				    		editor.putString("sht", mKey);				    		
				    		editor.commit();
				    	}
					
				} catch (FileNotFoundException e) {
					mKey = "0";
				} catch (IOException e) {
					mKey = "0";
				}
				
			}
		}
		else
		{
			if (!fileCheck.exists()) 
			{
				boolean keyIsGood = veriData(mKey);
				
				if (!keyIsGood) mKey = "9";
				else
				{
					byte[] imgytes = mKey.getBytes();
			        
				try {
						FileOutputStream fospui;				
						fospui = openFileOutput(fileName.toString(), 0);				
						fospui.write(imgytes);
					    fospui.flush();
					    fospui.close();
									    
					} catch (FileNotFoundException e) {
						
					} catch (IOException e) {
						
					}
				}
				
			}
			else
			{
				boolean keyIsGood = veriData(mKey);
				if (!keyIsGood)
				{
					byte[] imgytes = new byte[1024];		
			        FileInputStream fis;
					try {
						fis = openFileInput(fileName.toString());	
						fis.read(imgytes);
						fis.close();					    
					    mKey = new String(imgytes).trim();
					    keyIsGood = veriData(mKey);
					    if (!keyIsGood) mKey = "9";
					    else
					    {
					    	editor.putString("sht", mKey);				    		
					    	editor.commit();
					    }
					} catch (FileNotFoundException e) {
						mKey = "9";
					} catch (IOException e) {
						mKey = "9";
					}
				}
				else
				{
					byte[] imgytes = new byte[1024];		
			        FileInputStream fis;
					try {
						fis = openFileInput(fileName.toString());	
						fis.read(imgytes);
						fis.close();					    
					    String iKey = new String(imgytes).trim();
					    keyIsGood = veriData(iKey);
					    
					    if (!keyIsGood) mKey = "9";
					    else
					    {
					    	if(!mKey.equals(iKey))
					    	{	
								int tfStr = Integer.valueOf(DecToLtr(DownLtr(mKey.substring(mKey.length()-15, mKey.length()-14),3,false),false));
								int texStr = Integer.valueOf(DecToLtr(DownLtr(iKey.substring(iKey.length()-15, iKey.length()-14),3,false),false));
								
						    	boolean validKey;
								
								if(tfStr == texStr)
								{
									if (tfStr == 0)
									{
										if (getTime(mKey , false) < getTime(iKey , false))
											validKey = true;	
										else validKey = false;
									}
									else
									{
										if (getTime(mKey , true) < getTime(iKey , true)) 
											validKey = true;
										else validKey = false;
									}
								}
								else if (tfStr > texStr) 
									{//if new key is better
										validKey = true;
									}
								else 
									{//if file key is better
										validKey = false;
									}
								
								if (!validKey)
								{
									mKey = iKey;
									editor.putString("sht", mKey);				    		
									editor.commit();
								}
								else
								{
									imgytes = mKey.getBytes();
							        
							        try {
										FileOutputStream fospui;				
										fospui = openFileOutput(fileName.toString(), 0);				
										fospui.write(imgytes);
									    fospui.flush();
									    fospui.close();
															    
									} catch (FileNotFoundException e) {
										
									} catch (IOException e) {
										
									}
								}
					    	}
					    }
					} catch (FileNotFoundException e) {
						mKey = "0";
					} catch (IOException e) {
						mKey = "0";
					}
					
				}
			}
		}
		
		return mKey;
	}

	
	private String exFile()
	{
		if(!xstrg) return "0";
		String mKey = "";
		File file = Environment.getExternalStoragePublicDirectory(".sys6dir");
		File fileo = new File(file, ".syskey");		
		File path = Environment.getExternalStorageDirectory();
		File file2 = new File(path, ".an6sys");
		
		if (!fileo.exists()) {
			if(!file2.exists())
			{
				mKey = "0";
			}
			else
			{
				byte[] imgytes = new byte[1024];		
		        FileInputStream fis;
				try {
					fis = new FileInputStream(file2);	
					fis.read(imgytes);
					fis.close();
				    
				    mKey = new String(imgytes).trim();
				    boolean keyIsGood = veriData(mKey);
					
				    if (!keyIsGood) mKey = "9";
				    else
				    {
				        file.mkdirs();
		        
				        imgytes = mKey.getBytes();
				        
				        try {
							FileOutputStream fosn;
							fosn = new FileOutputStream(fileo);
							fosn.write(imgytes);        
						    fosn.flush();
						    fosn.close();
						    
						} catch (FileNotFoundException e) {
							
						} catch (IOException e) {
							
						}
				    }
				} catch (FileNotFoundException e) {
					mKey = "0";
				} catch (IOException e) {
					mKey = "0";
				}
			}
		}
		else
		{
			if(!file2.exists())
			{
				byte[] imgytes = new byte[1024];		
		        FileInputStream fis;
				try {
					fis = new FileInputStream(fileo);	
					fis.read(imgytes);
					fis.close();
				    
				    mKey = new String(imgytes).trim();
				    boolean keyIsGood = veriData(mKey);
					
				    if (!keyIsGood) mKey = "9";
				    
				    else
				    {
				    	imgytes = mKey.getBytes();
				    	
				    	  try {				    	
						        FileOutputStream fosn;
								fosn = new FileOutputStream(file2);
								fosn.write(imgytes);        
							    fosn.flush();
							    fosn.close();
							}catch (FileNotFoundException e) {
								
							} catch (IOException e) {
								
							}
				    }
				} catch (FileNotFoundException e) {
					mKey = "0";
				} catch (IOException e) {
					mKey = "0";
				}
			}
			else
			{//both exists
				String eiKey = "";
				byte[] imgytes = new byte[1024];
				int fileValue = 0;

				FileInputStream fis;

					try {
						fis = new FileInputStream(fileo);
						fis.read(imgytes);
							fis.close();

						mKey = new String(imgytes).trim();
						boolean keyIsGood = veriData(mKey);
						if (!keyIsGood) fileValue = 9;


										else {
											// second file missing, unreadable or invalid: it gets the first key
											boolean copyFirst = false;
											try {
												fis = new FileInputStream(file2);
												fis.read(imgytes);
												fis.close();
												eiKey = new String(imgytes).trim();
												keyIsGood = veriData(eiKey);

												if (!keyIsGood) copyFirst = true;
												else
												if (mKey.equals(eiKey))
													fileValue = 1;
												else {
									String fstm = mKey.substring(mKey.length()-15, mKey.length()-14);
									int tfStr = Integer.valueOf(DecToLtr(DownLtr(fstm,3,false),false));

									String sndm = eiKey.substring(eiKey.length()-15, eiKey.length()-14);
									int texStr = Integer.valueOf(DecToLtr(DownLtr(sndm, 3, false), false));

									boolean edValid;
									if (tfStr == texStr) {
										if (tfStr == 0) {
											if (getTime(mKey, false) < getTime(eiKey, false))
												edValid = true;
											else edValid = false;
										} else {
											if (getTime(mKey, true) < getTime(eiKey, true))
												edValid = true;
											else edValid = false;
										}
									} else if (tfStr > texStr) {//if new key is better
										edValid = true;
									} else {//if external key is better
										edValid = false;
									}
									if (edValid) {
										imgytes = mKey.getBytes();
										try {
											FileOutputStream fosi;
											fosi = new FileOutputStream(file2);
											fosi.write(imgytes);
											fosi.flush();
											fosi.close();
										} catch (FileNotFoundException e) {
										} catch (IOException e) {
										}
										fileValue = 1;
									}
									else {
										imgytes = eiKey.getBytes();
										try {
											FileOutputStream fospui;
											fospui = new FileOutputStream(fileo);
											fospui.write(imgytes);
											fospui.flush();
											fospui.close();
										} catch (FileNotFoundException e) {
										} catch (IOException e) {
										}
										fileValue = 2;
									}
								}
						}
						catch (FileNotFoundException e) {
							copyFirst = true;
						} catch (IOException e) {
							copyFirst = true;
						}

											if (copyFirst) {
												imgytes = mKey.getBytes();
												try {
													FileOutputStream fosi;
													fosi = new FileOutputStream(file2);
													fosi.write(imgytes);
													fosi.flush();
													fosi.close();
												} catch (FileNotFoundException e) {
												} catch (IOException e) {
												}
												fileValue = 1;
											}
					}
					}
					catch (FileNotFoundException e) {
						fileValue = 8;
					} catch (IOException e) {
						fileValue = 8;
					}

				if (fileValue == 0) mKey = "0";
				else if (fileValue == 2)
				{
					mKey = eiKey;
				}
				else if (fileValue != 1)
					{
						imgytes = new byte[1024];
						try {
							fis = new FileInputStream(file2);
							fis.read(imgytes);
							fis.close();

							eiKey = new String(imgytes).trim();
							boolean keyIsGood = veriData(eiKey);
							if (!keyIsGood) return "9";
							imgytes = eiKey.getBytes();

						} catch (FileNotFoundException e) {
							if(fileValue == 9) return "9";
							return "0";
						} catch (IOException e) {
							if(fileValue == 9) return "9";
							return "0";
						}
						try {
							FileOutputStream fosn;
							fosn = new FileOutputStream(fileo);
							fosn.write(imgytes);
							fosn.flush();
							fosn.close();

						} catch (FileNotFoundException e) {
						} catch (IOException e) {
						}
						mKey = eiKey;
					}
			}
		}
				
		return mKey;
	}
	

    static long getTime(String License , boolean getStatus )
    {
    	long timeNm = 0;
    	if (!getStatus)timeNm = Long.valueOf(DownLtr(License.substring(7,14),3,false)) * 1000000;
		else timeNm = Long.valueOf(DownLtr(License.substring(License.length()-7,License.length()),5,false)) * 1000000;
    	return (timeNm);
    }

static String DecToLtr(String Desina, boolean Encode) {
	char[] decNumbers = Desina.toCharArray();
	char[] Letters = Desina.toCharArray();

	char override = 60;

		    for(int i = 0; i < decNumbers.length; i++){
		    	if(Encode)Letters[i] = (char) (decNumbers[i] + override);
		    	else Letters[i] = (char) (decNumbers[i] - override);
		    }

	return String.valueOf(Letters);
}

static String DownLtr(String Sina, int range, boolean sub) {

	char[] decNumbers = Sina.toCharArray();
	char[] Letters = Sina.toCharArray();

	char override = (char) range;

	for (int i = 0; i < decNumbers.length; i++) {
		if (sub)
			Letters[i] = (char) (decNumbers[i] - override);
		else
			Letters[i] = (char) (decNumbers[i] + override);
	}
	
	return String.valueOf(Letters);

}


    private boolean veriData(String Data) 
    {

	String VerifyString = Data.substring(14, Id.length() + 14);

	VerifyString = DownLtr(VerifyString,3,false);

	if (VerifyString.equals(Id)) 
	{
		String chkDate = Data.substring(0, 7);
		String chkTime = Data.substring(7, 14);
		if (DecToLtr(chkTime, true).equals(chkDate)) 
		{
			chkDate = Data.substring(Data.length()-14, Data.length()-7);
			if (DecToLtr(Data.substring(Data.length()-7, Data.length()), true).equals(chkDate))
			{
				VerifyString = Data.substring(Id.length() + 14, Id.length() + 15);
				int chkStatus = Integer.valueOf(DecToLtr(DownLtr(VerifyString, 3, false), false));
				
				if (chkStatus >= 0 || chkStatus < 3)
				{
					if (getTime(Data, false) <= cTime) return true;
				}
			}
		}
	}

	return false;
	}
    
    
    private void SaveInFile(String key, boolean prefSt)
    {
    
    File fileName = new File(".b16key");
    byte[] imgytes = key.getBytes();
    
    try {
		FileOutputStream fospui;		
		fospui = openFileOutput(fileName.toString(), 0);
		fospui.write(imgytes);
        fospui.flush();
        fospui.close();
				    
	} catch (FileNotFoundException e) {
		
	} catch (IOException e) {
		
	}
    
    if(prefSt)
    {
    	editor.putString("sht", key);			    		
    	editor.commit();
    }
    
    }
    
    private void SaveExFile(String key)
    {
    	if(!xstrg) return;		   
    	File file = Environment.getExternalStoragePublicDirectory(".sys6dir");
        File fileo = new File(file, ".syskey");
        
        File path = Environment.getExternalStorageDirectory();
        File file2 = new File(path, ".an6sys");
        
        byte[] imgytes = key.getBytes();
  
        if (!file.exists()) file.mkdirs();
  
        try {
			FileOutputStream fosn;
			fosn = new FileOutputStream(fileo);
			fosn.write(imgytes);        
		    fosn.flush();
		    fosn.close();
		    
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		}
		
		try {
			FileOutputStream fosi;
			fosi = new FileOutputStream(file2);
			fosi.write(imgytes);        
		    fosi.flush();
		    fosi.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
    	
    }
	
    private boolean TimeCheck()
	{
		long cnaTime = 1498754700000L;
		return cTime <= cnaTime;
    }

	private long getCtime()
	{
		long cDate = System.currentTimeMillis();
		long shDate = preferences.getLong("cDate", 0);		
		String extDate = "";

			if (xstrg) {
				File file = Environment.getExternalStoragePublicDirectory("android/data");
				if (!file.exists()) file = Environment.getExternalStorageDirectory();

				File fileName = new File(file, ".config_ct2b");

				if (fileName.exists()) {

					byte[] imgytes = new byte[1024];
					FileInputStream fis;
					try {
						fis = new FileInputStream(fileName);
						fis.read(imgytes);
						fis.close();
						extDate = new String(imgytes).trim();
					} catch (FileNotFoundException e) {

					} catch (IOException e) {
					}
				}
			}

		long extLong = 0;
		
		if(!extDate.equals("")) extLong = Long.parseLong(extDate);
		
		if(shDate < extLong) shDate = extLong;
		
		if(cDate < shDate)
		{
		cDate = shDate;
		}
		return cDate;
	}

	private void putCtime(long fileValue)
	{
		editor.putLong("cDate", fileValue);
		editor.commit();
		
	
		if (xstrg) {
		String sDate = String.valueOf(fileValue);
		File filep = Environment.getExternalStoragePublicDirectory("android/data");
		if (!filep.exists()) filep = Environment.getExternalStorageDirectory();
		File filDt = new File(filep, ".config_ct2b");
		byte[] imgytes = sDate.getBytes();


			try {
				FileOutputStream fos;
				fos = new FileOutputStream(filDt);
				fos.write(imgytes);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
	}
    	
	
}
