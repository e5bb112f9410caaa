/*
 * Scans one ABC bytecode block with a single shared cursor, offset, to find the code bytes of one
 * named method of one named class. The constant pool is read first into string, namespace and
 * multiname tables that later sections index. Instance traits of the class whose multiname equals
 * className then set methodIndex when a method trait's name equals methodName. The method bodies,
 * read last, are kept when their method index matches. These fields are reset and reused on each
 * call, so the entry method is synchronized.
 */
package com.brireria.swfparser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AbcParser {
	
	private final boolean debug = false;
	
	private byte[] abcData;
	/**
	 * Bodies whose method index equals methodIndex, in file order; only the first is returned.
	 */
	private List<byte[]> methodBodies;
	/**
	 * Read position in abcData; each parse method advances it past what it reads, so calls must
	 * follow the file's section order.
	 */
	private int offset;
	private String className;
	private String methodName;
	/**
	 * Stays -1 until a matching method trait is found; a later match overwrites an earlier one.
	 */
	private int methodIndex;
	/**
	 * Holds only the name string of each multiname entry, so class and method names are compared
	 * without their namespaces.
	 */
	private String[] multiname;
	private String[] namespaces;
	private String[] stringConsts;
	
	public String[] getStringConsts(){
		return stringConsts;
	}
	
	public AbcParser(byte[] abcData){
		this.abcData = abcData;
	}
	
	/**
	 * Returns the first matching body's code, or null when the class has no method trait of that
	 * name or no body uses the found index.
	 */
	public synchronized byte[] parseAbcForMethod(String className, String methodName) throws IOException{
		methodBodies = new ArrayList<byte[]>();
		this.className = className;
		this.methodName = methodName;
		methodIndex = -1;
		offset = 0;
		
		parseShort();	//minor version
		parseShort();	//major version
		parseCpoolInfo();
		
		int methodCnt = parseInt30();
		for(int i=0;i<methodCnt;i++){
			parseMethodInfo(i);
		}
		
		int metadataCount = parseInt30();
		for(int i=0;i<metadataCount;i++){
			parseMetadataInfo();
		}
		
		int classCount = parseInt30();
		for(int i=0;i<classCount;i++){
			parseInstanceInfo();
		}
		
		for(int i=0;i<classCount;i++){
			parseClassInfo();
		}
		
		int scriptCount = parseInt30();
		for(int i=0;i<scriptCount;i++){
			parseScriptInfo();
		}
		
		// Method bodies come after the instance traits, so methodIndex is already set when each
		// body is checked.
		int methodBodyCount = parseInt30();
		for(int i=0;i<methodBodyCount;i++){
			parseMethodBody();
		}
		
		if(methodIndex>=0 && !methodBodies.isEmpty())
			return methodBodies.get(0);
		else return null;
	}
	
	private void parseMethodBody(){
		int method = parseInt30();
		int maxstack = parseInt30();
		int localcount = parseInt30();
		int initscopedepth = parseInt30();
		int maxscopedepth = parseInt30();
		// The code length is checked against the bytes left, so the copy below stays inside
		// abcData.
		int codeLength = checkLength(parseInt30());
		byte[] code = new byte[codeLength];
		System.arraycopy(abcData, offset, code, 0, codeLength);
		if(method==methodIndex)
			methodBodies.add(code);
		offset = offset + codeLength;
		
		int exceptionCount = parseInt30();
		for(int i=0;i<exceptionCount;i++){
			parseException();
		}
		int traitCount = parseInt30();
		for(int i=0;i<traitCount;i++){
			parseTrait();
		}
	}
	
	private void parseException(){
		int from  = parseInt30();
		int to = parseInt30();
		int target = parseInt30();
		String exceptionType = stringConsts[parseInt30()];
		String variableName =  stringConsts[parseInt30()];
	}
	
	private void parseScriptInfo(){
		int init = parseInt30();
		int traitCount = parseInt30();
		for(int i=0;i<traitCount;i++){
			parseTrait();
		}
	}
	
	private void parseClassInfo(){
		int cinit = parseInt30();
		int traitCount = parseInt30();
		for(int i=0;i<traitCount;i++){
			parseTrait();
		}
	}
	
	/**
	 * Traits are searched for methodName only when the instance name equals className, so a
	 * same-named method in another class is not picked up.
	 */
	private void parseInstanceInfo(){
		String name = multiname[parseInt30()];
		String superName = multiname[parseInt30()];
		int flags = byteToInt(abcData[offset++]);
		String protectedNamespace = "";
		if((flags&0x08)!=0){
			protectedNamespace = namespaces[parseInt30()];
		}
		int interfacesCount = parseInt30();
		for(int i=0;i<interfacesCount;i++){
			String iface = multiname[parseInt30()];
		}
		int iinit = parseInt30();
		int traitCount = parseInt30();
		for(int i=0;i<traitCount;i++){
			if(name.equals(className))
				parseTrait(methodName);
			else parseTrait();
		}
	}
	
	private void parseTrait(){
		parseTrait(null);
	}
	
	
	/**
	 * The low four bits of the kind byte choose the layout; kinds outside 0 to 6 read nothing
	 * beyond the name and kind. A non-null searchName equal to the trait name stores the trait's
	 * method index in the field.
	 */
	private void parseTrait(String searchName){
		String name = multiname[parseInt30()];
		int kind = byteToInt(abcData[offset++]);
		int disp_id = -1;
		switch(kind&0x0F){
			case 0:
			case 6:
				disp_id = parseInt30();
				String typeName = multiname[parseInt30()];
				int vIndex = parseInt30();
				// A value kind byte follows only when the value index is non-zero.
				if(vIndex!=0){
					byte vKind = abcData[offset++];
				}
				break;
			case 1:
			case 2:
			case 3:
				disp_id = parseInt30();
				int methodIndex = parseInt30();
				if(searchName!=null && name.equals(searchName)){
					this.methodIndex = methodIndex;
				}
				break;
			case 4:
				disp_id = parseInt30();
				parseInt30();
				break;
			case 5:
				disp_id = parseInt30();
				parseInt30();
				break;
		}
		// Bit 0x40 of the kind byte marks a trailing list of metadata indexes.
		if((kind&0x40)!=0){
			int metadataCnt = parseInt30();
			for(int i=0;i<metadataCnt;i++){
				parseInt30();	//metadata
			}
		}
	}
	
	private void parseMetadataInfo(){
		parseInt30();	//name
	
		int itemCount = parseInt30();
		for(int i=0;i<itemCount;i++){
			parseInt30();	//key
			parseInt30();	//value
		}
	}
	
	/**
	 * Skips one method signature; flag 0x08 adds optional values (an index plus a kind byte each)
	 * and flag 0x80 adds one name index per parameter.
	 */
	private void parseMethodInfo(int curIndex){
		int paramCnt = parseInt30();
		parseInt30();	//return type
		for(int i=0;i<paramCnt;i++){
			parseInt30();	//param type
		}
		String methodName = stringConsts[parseInt30()];
		int flags = byteToInt(abcData[offset++]);
		if((flags&0x08)!=0){
			int optionCnt = parseInt30();
			for(int i=0;i<optionCnt;i++){
				int val = parseInt30();
				int kind = byteToInt(abcData[offset++]);
			}
		}
		if((flags&0x80)!=0){
			for(int i=0;i<paramCnt;i++){
				String paramName = stringConsts[parseInt30()];
			}
		}
	}
	
	/**
	 * Each pool count includes an implicit entry 0 that is not stored, so loops start at 1 and a
	 * count of 0 or 1 means an empty pool.
	 */
	private void parseCpoolInfo() throws IOException{
		int intCnt = parseInt30();
		for(int i=1;i<intCnt;i++){
			parseS32();
		}
		
		int uintCnt = parseInt30();
		for(int i=1;i<uintCnt;i++){
			parseInt30();
		}
		
		int doubleCnt = parseInt30();
		for(int i=1;i<doubleCnt;i++){
			parseDouble();
		}
		
		int stringCnt = checkCount(parseInt30());
		// A one-slot array is still made for a count of zero or less, so index 0 always exists.
		stringConsts = new String[stringCnt>0?stringCnt:1];
		stringConsts[0] = "*";
		for(int i=1;i<stringCnt;i++){
			String x = parseUtf8String();
			stringConsts[i] = x;
		}
		
		int namespacesCnt = checkCount(parseInt30());
		namespaces = new String[namespacesCnt>0?namespacesCnt:1];
		namespaces[0] = "";
		for(int i=1;i<namespacesCnt;i++){
			int kind = byteToInt(abcData[offset++]);
			namespaces[i] = stringConsts[parseInt30()];
		}
		
		int namespacesSetCnt = parseInt30();
		for(int i=1;i<namespacesSetCnt;i++){
			parseNsSet();
		}
		
		int multinameCnt = checkCount(parseInt30());
		multiname = new String[multinameCnt>0?multinameCnt:1];
		multiname[0] = "";
		for(int i=1;i<multinameCnt;i++){
			parseMultiname(i);
		}
	}
	
	/**
	 * Each entry takes at least one byte, so a count larger than the bytes left is refused before
	 * an array of that size is allocated.
	 */
	private int checkCount(int count){
		if(count > abcData.length - offset)
			throw new IndexOutOfBoundsException("Count out of range: "+count);
		return count;
	}
	
	private int checkLength(int length){
		if(length < 0 || length > abcData.length - offset)
			throw new IndexOutOfBoundsException("Length out of range: "+length);
		return length;
	}
	
	private int parseShort(){
		byte b1 = abcData[offset+1];
		byte b2 = abcData[offset];
		offset += 2;
		return (byteToInt(b1)<<8) | byteToInt(b2);
	}
	
	/**
	 * Maps a signed byte to 0..255, e.g. (byte)0xF0, which is -16, gives 240.
	 */
	public static final int byteToInt(byte value) {
        if (value >= 0) {
            return (int) value;
        } else {
            return (int) value + 256;
        }
    }
	
	/**
	 * Reads seven bits per byte, lowest group first, while the high bit is set. For bytes 0x96
	 * 0x01, 0x96 gives 22 with the continue bit and 0x01 adds 1 shifted by 7, so the result is
	 * 150.
	 */
	private final int parseInt30(){
		int result = 0;
		int cur = byteToInt(abcData[offset]);
		result = cur & 127;
		int off = 7;
		offset++;
		while((cur&128)!=0){
			cur = byteToInt(abcData[offset++]);
			result |= ((cur&127)<<(off));
			off += 7;
		}
		return result;
	}
	
	private final int parseS32() {
		int result = parseInt30();
		if((result&34359738368L)==34359738368L)
			return 0 - (~result & 0xFFFFFFFF)-1;
		else return result;
	}
	
	private String parseUtf8String(){
		int size = checkLength(parseInt30());
		byte[] bytes = new byte[size];
		System.arraycopy(abcData, offset, bytes, 0, size);
		offset += size;
		try {
			return new String(bytes,"UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	private double parseDouble(){
		long j         = ((long)(byteToInt(abcData[offset++])) & 0xFF) << 0;
		j += ((long)(byteToInt(abcData[offset++])) & 0xFF) << 8;
		j += ((long)(byteToInt(abcData[offset++])) & 0xFF) << 16;
		j += ((long)(byteToInt(abcData[offset++])) & 0xFF) << 24;
		j += ((long)(byteToInt(abcData[offset++])) & 0xFF) << 32;
		j += ((long)(byteToInt(abcData[offset++])) & 0xFF) << 40;
		j += ((long)(byteToInt(abcData[offset++])) & 0xFF) << 48;
		j += ((long)(byteToInt(abcData[offset++])) & 0xFF) << 56;
		return Double.longBitsToDouble(j);
	}
	
	private void parseNsSet(){
		int cnt = parseInt30();
		for(int i=0;i<cnt;i++){
			parseInt30();
		}
	}
	
	/**
	 * Forms without a name index leave nameInd at 0 and so map to "*"; an unknown tag throws,
	 * ending the whole parse.
	 */
	private void parseMultiname(int index) throws IOException{
		int tag = byteToInt(abcData[offset++]);
		int nsInd = 0;
		int nameInd = 0;
		int nsSetInd = 0;
		switch(tag){
		case 0x07:	//QName
		case 0x0D:	//QNameA
			nsInd = parseInt30();
			nameInd = parseInt30();
			break;
		case 0x09:	//Multiname
		case 0x0E:	//MultinameA
			nameInd = parseInt30();
			nsSetInd = parseInt30();
			break;
		case 0x0F:	//RTQName
		case 0x10:	//RTQNameA
			nameInd = parseInt30();
			break;
		case 0x11:	//RTQNameL
		case 0x12:	//RTQNameLA
			break;
	    case 0x1B:	//MultinameL
	    case 0x1C:	//MultinameLA
	    	nsSetInd = parseInt30();
			break;
	    default:
	    	throw new IOException("Invalid tag");
		}
		multiname[index] = stringConsts[nameInd];
	}
}
