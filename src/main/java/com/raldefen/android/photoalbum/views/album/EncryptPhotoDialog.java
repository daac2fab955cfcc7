/*
 * A title-less dialog that toggles the lock state of one photo after the user re-enters a
 * password. When the typed text matches the password given to the constructor, it either rewrites
 * the photo file into a sibling file ending in .encoded or restores it from that file, then flips
 * the bean's lock flag and saves it through AlbumLogicService. A wrong password closes this dialog
 * and opens a warning alert instead. Both directions push every byte through the same XOR step, so
 * running one after the other restores the original bytes.
 */
package com.raldefen.android.photoalbum.views.album;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class EncryptPhotoDialog extends Dialog {

	private AlbumPhotoBean photoInfo;// photoInfo
	private Context mContext;
	private String mPassword;
	/**
	 * Guards the confirm handler against re-entry while a click is being handled; it is cleared at
	 * the end of each click.
	 */
	private boolean isPressed;
	private AlbumLogicService albumLogicService;
	private Button confirmBtn;
	
	public EncryptPhotoDialog(Context context, AlbumPhotoBean photoInfo, String password, AlbumLogicService albumLogicService){
		super(context);
		this.photoInfo = photoInfo;
		this.mPassword = password;
		this.mContext = context;
		this.albumLogicService = albumLogicService;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utility.setLanguage(getContext());
		setContentView(R.layout.encrypt_dialog);
		
		isPressed = false;//设置为false
		confirmBtn=(Button)findViewById(R.id.Button_encryptConfirm);
		confirmBtn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!isPressed){
					isPressed = true;
					EditText ePassword = (EditText)findViewById(R.id.EditText_encrypt_password);
					// The comparison is exact and case-sensitive.
					if(ePassword.getText().toString().equals(mPassword)){
						String imgFilepath = photoInfo.getModifyImagePath();
						File coded;
						// The current lock flag picks the direction: unlocked photos are encoded,
						// locked ones are decoded from their .encoded file.
						if(!photoInfo.ispIsLock()){
							coded = encodeImage(imgFilepath);
						}else{
							coded = decodeImage(imgFilepath);
						}//end if-else
						try {
							// The flag is flipped and persisted only when the file step returned a
							// file; if it returned null the bean stays unchanged.
							if(coded != null){
								photoInfo.setpIsLock(photoInfo.ispIsLock()?false:true);
								albumLogicService.updatePhoto(photoInfo);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						dismiss();//关闭对话框
					}else{
						dismiss();//关闭对话框
						AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
						ad.setIcon(R.drawable.warning_icon);
						ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
						ad.setMessage(R.string.password_err);
						ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								//nothing
							}
						});
						ad.show();
					}
				}
				isPressed = false;
			}
		});
		
		Button cancelBtn = (Button)findViewById(R.id.Button_encryptCancel);
		cancelBtn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();//关闭对话框
			}
		});
	}
	
	private File encodeImage(String filepath){
		try{
			// The encoded copy sits next to the source, e.g. a.jpg becomes a.jpg.encoded, and the
			// source file is deleted once copying ends.
			String outFilepath = filepath + ".encoded";

			File sourceFile = new File(filepath);//原始File
			File outFile = new File(outFilepath);//加密过后File	
			
			
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(sourceFile));
			BufferedOutputStream outStream = new BufferedOutputStream(
					new FileOutputStream(outFile));

			int theByte = 0;
			// read() returns 0 to 255 for each byte and -1 at end of stream, which is what ends
			// the loop.
			while ((theByte = in.read()) >= 0) {
				if (theByte >= 0) {
					theByte = encodeByte(theByte);
					outStream.write(theByte);
				}
			}
			in.close();
			outStream.close();
			sourceFile.delete();
			return outFile;
		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private File decodeImage(String filepath) {
		try{
			String inFilepath = filepath + ".encoded";
			// Output goes back to the original path, so decoding undoes the renaming as well as
			// the byte change, and the .encoded file is then deleted.
			String outFilepath = filepath;
			File sourceFile = new File(inFilepath);//加密文件
			File outFile = new File(outFilepath);//目标文件		

			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(sourceFile));

			BufferedOutputStream outStream = new BufferedOutputStream(
					new FileOutputStream(outFile));
			int theByte = 0;
			while ((theByte = in.read()) >= 0) {
				if (theByte >= 0) {
					// Decoding reuses encodeByte because XOR with the same constant is its own
					// inverse.
					theByte = encodeByte(theByte);
					outStream.write(theByte);
				}
			}
			in.close();
			outStream.close();
			sourceFile.delete();
			return outFile;
		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private int encodeByte(int theByte) {
		int returnByte;
		// write(int) keeps only the lowest 8 bits of this result, so only the constant's lowest
		// byte affects the stored data.
		returnByte = theByte ^ 0x1fe7823;
		return returnByte;
	}

}
