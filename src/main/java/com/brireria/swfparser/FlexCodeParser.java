package com.brireria.swfparser;

import java.util.HashMap;
import java.util.Map;

public class FlexCodeParser {

	private Map<Integer, Integer> operandCounts;
	private String[] consts;
	private byte[] code;
	private int offset;
	private String key = null;

	public FlexCodeParser() {
		operandCounts = new HashMap<Integer, Integer>();

		operandCounts.put(0xA0, 0);	//add
		operandCounts.put(0xC5, 0);	//add_i
		operandCounts.put(0x86, 1);	//astype			String
		operandCounts.put(0x87, 0);	//astypelate
		operandCounts.put(0x8A, 0); //boolean
		operandCounts.put(0x97, 0); //bitnot
		operandCounts.put(0xA9, 0); //bitand
		operandCounts.put(0xAA, 0); //bitor
		operandCounts.put(0x41, 1);	//call				int (args count)
		operandCounts.put(0x43, 2);	//callmethod		int (id) int (args)
		operandCounts.put(0x46, 2);	//callproperty		int (name) int(args)
		operandCounts.put(0x4C, 2);	//callproplex		int (name) int(args)
		operandCounts.put(0x4F, 2);	//callpropvoid		int(name) int (args)
		operandCounts.put(0x44, 2);	//callstatic		int (id) int (args)
		operandCounts.put(0x45, 2);	//callsuper			int (name) int (args)
		operandCounts.put(0x4E, 2);	//callsupervoid		int (name) int (args)
		operandCounts.put(0x78, 0);	//checkfilter
		operandCounts.put(0x80, 1);	//coerce			int (index) in mult. names
		operandCounts.put(0x82, 0);	//coerce_a
		operandCounts.put(0x85, 0);	//coerce_s
		operandCounts.put(0x42, 1);	//construct			int (args count)
		operandCounts.put(0x4A, 2);	//constructprop		int (index) int (args count)
		operandCounts.put(0x49, 1);	//constructsuper	int (args count)
		operandCounts.put(0x76, 0);	//convert_b
		operandCounts.put(0x73, 0);	//convert_i
		operandCounts.put(0x75, 0);	//convert_d
		operandCounts.put(0x77, 0);	//convert_o
		operandCounts.put(0x74, 0);	//convert_u
		operandCounts.put(0x70, 0);	//convert_s
		operandCounts.put(0xEF, 4);	//debug				byte int byte int
		operandCounts.put(0xF1, 1);	//debugfile			int
		operandCounts.put(0xF0, 1);	//debugline			int
		operandCounts.put(0x94, 1);	//declocal			int (index)
		operandCounts.put(0xC3, 1);	//declocal_i		int (index)
		operandCounts.put(0x93, 0);	//decrement
		operandCounts.put(0xC1, 0);	//decrement_i
		operandCounts.put(0x6A, 1);	//deleteproperty	int (index) in mult. names
		operandCounts.put(0xA3, 0);	//divide
		operandCounts.put(0x2A, 0);	//dup				
		operandCounts.put(0x06, 1);	//dxns				int (index) in constant pool
		operandCounts.put(0x07, 0);	//dxnslate
		operandCounts.put(0xAB, 0);	//equals
		operandCounts.put(0x72, 0);	//esc_xattr
		operandCounts.put(0x71, 0);	//esc_xelem
		operandCounts.put(0x5E, 1);	//findproperty		int (index)
		operandCounts.put(0x5D, 1);	//findpropstrict	int (index)
		operandCounts.put(0x59, 1);	//getdescendants	int (index) mult names
		operandCounts.put(0x64, 0);	//getglobalscope	
		operandCounts.put(0x6E, 1);	//getglobalslot		int (slot)
		operandCounts.put(0x60, 1);	//getlex			int (index) mult names
		operandCounts.put(0x62, 1);	//getlocal			int (index)
		operandCounts.put(0xD0, 0);	//getlocal_0
		operandCounts.put(0xD1, 0);	//getlocal_1
		operandCounts.put(0xD2, 0);	//getlocal_2
		operandCounts.put(0xD3, 0);	//getlocal_3
		operandCounts.put(0x66, 1);	//getproperty		int (index) mult names
		operandCounts.put(0x65, 1);	//getscopeobject	int 
		operandCounts.put(0x6C, 1);	//getslot			int x
		operandCounts.put(0x04, 1);	//getsuper			int x
		operandCounts.put(0xAF, 0);	//greaterthan
		operandCounts.put(0x1F, 0);	//hasnext
		operandCounts.put(0x32, 2);	//hasnext2			int int
		operandCounts.put(0x13, 1);	//ifeq				int
		operandCounts.put(0x12, 1);	//iffalse			int
		operandCounts.put(0x18, 1);	//ifge				int
		operandCounts.put(0x17, 1);	//ifgt				int
		operandCounts.put(0x16, 1);	//ifle				int
		operandCounts.put(0x15, 1);	//iflt				int
		operandCounts.put(0x0F, 1);	//ifnge				int
		operandCounts.put(0x0E, 1);	//ifngt				int
		operandCounts.put(0x0D, 1);	//ifnle				int
		operandCounts.put(0x0C, 1);	//ifnlt				int
		operandCounts.put(0x14, 1);	//ifne				int
		operandCounts.put(0x19, 1);	//ifstricteq		int
		operandCounts.put(0x1A, 1);	//ifstrictne		int
		operandCounts.put(0x11, 1);	//iftrue			int
		operandCounts.put(0xB4, 0);	//in
		operandCounts.put(0x92, 1);	//inclocal			int
		operandCounts.put(0xC2, 1);	//inclocal_i		int
		operandCounts.put(0x91, 0);	//increment
		operandCounts.put(0xC0, 0);	//increment_i
		operandCounts.put(0x68, 1);	//initproperty		int (index) in mult names
		operandCounts.put(0xB1, 0);	//instanceof
		operandCounts.put(0xB2, 1);	//istype			int (index) multinames
		operandCounts.put(0xB3, 0);	//istypelate		
		operandCounts.put(0x10, 1);	//jump				int
		operandCounts.put(0x08, 1);	//kill				int
		operandCounts.put(0x09, 0);	//label
		operandCounts.put(0xAE, 0);	//lessthan
		operandCounts.put(0xAD, 0);	//lessequals
		operandCounts.put(0x1B, -1);//lookupswitch		?
		operandCounts.put(0xA5, 0);	//lshift
		operandCounts.put(0xA4, 0);	//modulo
		operandCounts.put(0xA2, 0);	//multiply
		operandCounts.put(0xC7, 0);	//multiply_i
		operandCounts.put(0x90, 0);	//negate
		operandCounts.put(0x94, 0);
		operandCounts.put(0x57, 0);	//newactivation		?
		operandCounts.put(0x56, 1);	//newarray			int args
		operandCounts.put(0x5A, 1);	//newcatch			int
		operandCounts.put(0x58, 1);	//newclass			int
		operandCounts.put(0x40, 1);	//newfunction		int 
		operandCounts.put(0x55, 1);	//newobject			int args
		operandCounts.put(0x1E, 0);	//nextname
		operandCounts.put(0x23, 0);	//nextvalue
		operandCounts.put(0x02, 0);	//nop
		operandCounts.put(0x96, 0);	//not
		operandCounts.put(0x29, 0);	//pop
		operandCounts.put(0x1D, 0);	//popscope
		operandCounts.put(0x24, 1);	//pushbyte			byte
		operandCounts.put(0x2F, 1);	//pushdouble		int x
		operandCounts.put(0x27, 0);	//pushfalse
		operandCounts.put(0x31, 1);	//pushnamespace		int x
		operandCounts.put(0x28, 0);	//pushnan
		operandCounts.put(0x20, 0);	//pushnull
		operandCounts.put(0x30, 0);	//pushscope
		operandCounts.put(0x25, 1);	//pushshort			int
		operandCounts.put(0x2C, 1);	//pushstring		String
		operandCounts.put(0x26, 0);	//pushtrue			
		operandCounts.put(0x2D, 1);	//pushint			int x
		operandCounts.put(0x2E, 1);	//pushuint			int x
		operandCounts.put(0x21, 0);	//pushundefined
		operandCounts.put(0x1C, 0);	//pushwith			with scope
		operandCounts.put(0x48, 0);	//returnvalue
		operandCounts.put(0x47, 0);	//returnvoid
		operandCounts.put(0xA6, 0);	//rshift
		operandCounts.put(0x63, 1);	//setlocal			int
		operandCounts.put(0xD4, 0);	//setlocal_0		
		operandCounts.put(0xD5, 0);	//setlocal_1		
		operandCounts.put(0xD6, 0);	//setlocal_2		
		operandCounts.put(0xD7, 0);	//setlocal_3		
		operandCounts.put(0x6F, 1);	//setglobalslot		int
		operandCounts.put(0x61, 1);	//setproperty		int (index) mult names
		operandCounts.put(0x6D, 1);	//setslot			int (index)
		operandCounts.put(0x05, 1);	//setsuper			int (index) multiname names
		operandCounts.put(0xAC, 0);	//strictequals	
		operandCounts.put(0xA1, 0);	//subtract
		operandCounts.put(0xC6, 0);	//subtract_i
		operandCounts.put(0x2B, 0);	//swap
		operandCounts.put(0x03, 0);	//throw
		operandCounts.put(0x95, 0);	//typeof
		operandCounts.put(0xA7, 0);	//urshift
	}

	public synchronized Map<String,String> parseLocaleCode(byte[] code, String[] consts){
		this.code = code;
		this.consts = consts;
		offset = 0;
		key = null;
		Map<String,String> result = new HashMap<String,String>();
		while(offset<code.length){
			parseInstruction(result);
		}
		return result;
	}
	
	private void parseInstruction(Map<String,String> result){
		int opCode = byteToInt(code[offset++]);
		if(opCode>=0x0C && opCode<=0x1A){
			offset += 3;	//branch
		}
		else{
			switch(opCode){
			case 0x1B:	//lookupswitch
				offset += 3;	//default
				int casecnt = parseInt30()+1;
				offset += 3*casecnt;
				break;
			case 0x2C:	//pushstring
				// strings are pushed as alternating key / value pairs
				int index = parseInt30();
				String str = consts[index];
				if(key==null)
					key = str;
				else {
					result.put(key, str);
					key = null;
				}
				break;
			case 0xEF:	//debug
				offset += 1;
				parseInt30();
				offset += 1;
				parseInt30();
				break;
			case 0x65:	//getscopeobject
			case 0x24:	//pushbyte
				offset += 1;
				break;
			default:
				for(int i=0;i<operandCounts.get(opCode);i++){
					parseInt30();
				}
				break;
			}
		}
	}
	
	public static final int byteToInt(byte value) {
        if (value >= 0) {
            return (int) value;
        } else {
            return (int) value + 256;
        }
    }
	
	private final int parseInt30(){
		int result = 0;
		int cur = byteToInt(code[offset]);
		result = cur & 127;
		int off = 7;
		offset++;
		while((cur&128)!=0){
			cur = byteToInt(code[offset++]);
			result |= ((cur&127)<<(off));
			off += 7;
		}
		return result;
	}
	
}
