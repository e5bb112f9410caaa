/*
 * Pulls the key/value strings of one compiled Flex resource bundle out of SWF bytes. parseLocale
 * inflates a compressed body, skips the movie header and walks every tag. Each DoABC tag goes to
 * AbcParser, which looks for getContent in class locale$bundleName_properties. The code of the
 * last tag where it is found, with that block's string table, is decoded by FlexCodeParser into
 * the returned map.
 */
package com.brireria.swfparser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class LocaleParser {
	
	private byte[] swfData;
	private Map<String,String> result;
	/**
	 * Code from the most recent DoABC tag holding the target method; stays null if none did.
	 */
	private byte[] resultTemp;
	private String bundleName;
	private String locale;
	private String[] stringConsts;
	private final boolean debug = false;
	private final String methodName = "getContent";
	
	private static final int DOABC = 82;
	
	public LocaleParser(byte[] swfData, String bundleName, String locale){
		this.swfData = swfData;
		this.bundleName = bundleName;
		this.locale = locale;
	}
	
	/**
	 * Inflated bytes replace swfData and start after the 8-byte file header, so header parsing
	 * begins at 0 for compressed files and at 8 otherwise.
	 */
	public synchronized Map<String,String> parseLocale() throws IOException{
		result = null;
		int offset = 3;
		int size = parseInt(swfData, offset+1);
		int headerStart = swfData[0]==0x43 ? 0 : 8;
		if(swfData[0]==0x43){	//compressed flash file
			try {
				swfData = unzip(swfData, 4+4, size);
			} catch (IOException e) {
				throw e;
			} catch (DataFormatException e) {
				throw new IOException(e);
			}
		}
		
		offset = headerStart;
		offset = parseHeader(swfData, offset);
		byte[] result = null;
		while(offset<swfData.length){
			offset = parseTag(swfData, offset);
		}
		result = resultTemp;
		if(result==null)
			throw new IOException("Resource bundle "+locale+"$"+bundleName+"_properties not found");
		FlexCodeParser codeParser = new FlexCodeParser();
		return codeParser.parseLocaleCode(result, stringConsts);
	}
	
	/**
	 * The ABC block is what remains after 4 flag bytes and the zero-terminated name; parseString
	 * makes one char per byte, so name.length() is the name's byte count.
	 */
	private byte[] parseAbc(byte[] swfData, int offset, int size) throws IOException{
		offset += 4;	//flags
		String name = parseString(swfData, offset);
		offset +=name.length()+1;
		if(size-4-name.length()-1 < 0 || size-4-name.length()-1 > swfData.length-offset)
			throw new IOException("Invalid tag length: "+size);
		byte[] abcData = new byte[size-4-name.length()-1];
		System.arraycopy(swfData, offset, abcData, 0, size-4-name.length()-1);
		AbcParser parser = new AbcParser(abcData);
		byte[] result = parser.parseAbcForMethod(locale+"$"+bundleName+"_properties",methodName);
		if(result!=null)
			stringConsts = parser.getStringConsts();
		return result;
	}
	
	/**
	 * The top five bits give the bit width n of the four rectangle fields, taking 4*n+5 bits; for
	 * n = 15 that is 65 bits, so 9 bytes are skipped, then 4 more.
	 */
	private int parseHeader(byte[] swfData, int offset){
		int rect = (swfData[offset]&0xF8)>>3;
		int rectSize = 4*rect+5;
		if (rectSize%8==0)
			rectSize--;
		offset +=rectSize/8+1;
		offset+=4;
		return offset;
	}
	
	/**
	 * The upper 10 bits hold the type and the lower 6 a length; 0x3F means a 32-bit length
	 * follows.
	 */
	private int parseTag(byte[] swfData, int offset) throws IOException{
		int header = parseShort(swfData, offset);
		int type = (header&0xFFC0)>>6;
		int length = header&0x3F;
		offset += 2;
		if(length==0x3F){	//long tag
			length = parseInt(swfData, offset);
			offset += 4;
		}
		byte[] partial = null;
		if(type==DOABC){
			partial = parseAbc(swfData, offset, length);
		}
		if(partial!=null){
			resultTemp =  partial;
		}
		offset+=length;
		return offset;
	}
	
	private int parseShort(byte[] swfData, int offset){
		byte b1 = swfData[offset+1];
		byte b2 = swfData[offset];
		return (byteToInt(b1)<<8) | byteToInt(b2);
	}
	
	public static final int byteToInt(byte value) {
        if (value >= 0) {
            return (int) value;
        } else {
            return (int) value + 256;
        }
    }
	
	private static final int parseInt(byte[] swfData, int offset){
		int result = 0;
		for(int i = offset+3; i>=offset;i--){
			int off = 8*(i-offset);
			result |= byteToInt(swfData[i])<<off;
		}
		return result;
	}
	
	private String parseString(byte[] swfData, int offset){
		StringBuilder sb = new StringBuilder();
		while(swfData[offset]!=0){
			sb.append((char)swfData[offset]);
			offset++;
		}
		return sb.toString();
	}
	
	/**
	 * Output past the declared size stops inflation with DataFormatException, capping memory at
	 * that length.
	 */
	private byte[] unzip(byte[] swfData, int offset, int size) throws IOException, DataFormatException{
		if(size<0)
			throw new DataFormatException("Invalid file length: "+size);
		byte[] buffer = new byte[512];
		byte[] byteData = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(Math.min(size, swfData.length));
		Inflater inflater = new Inflater();
		try {
		inflater.setInput(swfData, offset, swfData.length-offset);
		int readBytes;
		long total = 0;
		while((readBytes = inflater.inflate(buffer))>0){
			total += readBytes;
			if(total > size){
				inflater.end();
				throw new DataFormatException("Inflated data exceeds declared file length");
			}
			outputStream.write(buffer,0,readBytes);
		}
		byteData = outputStream.toByteArray();
		outputStream.close();
		} finally {
			inflater.end();
		}
		return byteData;
	}
}
