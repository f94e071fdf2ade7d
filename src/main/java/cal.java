/*
 * Runs a four-function integer calculator on a MIDP device, moving the user through a chain of
 * TextBox screens that all report to commandAction. startApp shows a one-entry menu. Choosing that
 * entry opens the first-operand box. An operator command records its label in lab and opens the
 * second-operand box, and Result(=) makes getnum load both strings before add, sub, mul or div
 * builds a result box. Each operation sets flag to 1, so an operator picked on the result box
 * takes the first operand from that box; input_a sets flag back to 0.
 */
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class cal extends MIDlet implements CommandListener
{


Display display = null; 
List menu=null;
TextBox a_in,b_in,c_out;
String strA,strB;
String res;
int flag;
/**
 * rem keeps div's signed remainder for choosing the result screen, while rem1 is its working copy
 * for the decimal digits.
 */
long numA,numB,value,rem,rem1;
/**
 * Label of the last operator command; Result(=) dispatches on it.
 */
String lab;

    static final Command addcommand = new Command("Add(+)", Command.SCREEN, 1);
    static final Command subcommand = new Command("Substract(-)", Command.SCREEN, 2);
    static final Command mulcommand = new Command("Multiply(X)", Command.SCREEN, 3);
    static final Command divcommand = new Command("Division(/)", Command.SCREEN, 4);
    static final Command backcommand = new Command("Back", Command.BACK, 0);
    /**
     * Differs from clearcommand only by its lowercase letter, and commandAction tells them apart
     * by label: clear reopens only the second-operand box, while Clear restarts at the first.
     */
    static final Command clearbcommand = new Command("clear", Command.SCREEN, 0);
    static final Command clearcommand = new Command("Clear", Command.SCREEN, 0);
    static final Command exitcommand = new Command("Exit", Command.SCREEN, 5);
    static final Command submitcommand = new Command("Result(=)", Command.SCREEN, 1);
    String currentMenu;

    public cal()
    {
            a_in=null;b_in=null;c_out=null;strA=null;strB=null;
            flag=0;numA=0;numB=0;value=0;rem=0;currentMenu=null;lab=null;
    }


    public void add()
    {
	flag=1;
	numA=Long.parseLong(strA);
        numB=Long.parseLong(strB);
	value=numA+numB;
	res=String.valueOf(value);
	int len=res.length();
		// A TextBox constructor rejects text longer than its maximum size, so results over ten
		// characters get a 100-character box. Those boxes offer no operator commands, so chaining
		// goes on only from results of at most ten characters.
		if(len > 10)
		{
			c_out= new TextBox("Result=",res,100,TextField.NUMERIC);
			c_out.addCommand(exitcommand);
			c_out.addCommand(clearcommand);
			c_out.setCommandListener(this);
			display.setCurrent(c_out);
			} else 
			{
		c_out = new TextBox("Result=", res, 10, TextField.NUMERIC);
		c_out.addCommand(exitcommand);
		c_out.addCommand(clearcommand);
		c_out.addCommand(addcommand);
		c_out.addCommand(subcommand);
	        c_out.addCommand(mulcommand);
		c_out.addCommand(divcommand);
		c_out.setCommandListener(this);
		display.setCurrent(c_out);
		}
    }

    public void commandAction(Command cmd, Displayable disp) 
    {
        // Dispatch is by label text, so a label changed in a Command constant must be changed here
        // too.
        String label = cmd.getLabel();
       if (label.equals("Exit")) 
       {
                destroyApp(true);
       }else
        if (label.equals("clear")) 
        {
            	input_b();
         }else 
        if (label.equals("Clear")) 
        {
                input_a();
    	}else 
        if (label.equals("Back")) 
        {
            	input_a();
    	}else
    	if (label.equals("Add(+)")) 
        {
            	   lab=label;
            	input_b();
    	}else
    	if (label.equals("Substract(-)")) 
        {
            	lab=label;
            	input_b();
    	}else    	   
    	if (label.equals("Multiply(X)")) 
        {
            	  lab=label;
            	input_b();	              
    	}else    	   
	if (label.equals("Division(/)")) 
        {
          	lab=label;
            	input_b();  	              
        }else             
	if (label.equals("Result(=)") && lab.equals("Add(+)")) 
        {
                getnum();
	    	add();	   
	} else   
	if (label.equals("Result(=)") && lab.equals("Substract(-)")) 
        {
		getnum();                              
		sub();
	}else
	if(label.equals("Result(=)") && lab.equals("Multiply(X)"))
	{       
		getnum();
		mul();
	}else
	if(label.equals("Result(=)") && lab.equals("Division(/)"))
	{
		getnum();
		div();     
	}else
	  	input_a();
    }

    public void destroyApp(boolean unconditional) 
    {
        this.notifyDestroyed();
    }
  
    public void div()
    {
	flag=1;
	numA=Long.parseLong(strA);
	numB=Long.parseLong(strB);

	try
	{
		// Division by zero throws ArithmeticException here, and the catch turns it into the result
		// e.
		value=numA/numB;

		// Java's remainder takes the dividend's sign, e.g. -7 % 2 is -1, so rem keeps that sign
		// and rem1 is made non-negative.
		rem1=numA%numB;
		rem=rem1;

		if(rem1 < 0)
		rem1=-rem1;

		// append up to two truncated decimal digits from the remainder
		if (rem1 == 0)
		res=String.valueOf(value);
		else
   		{	
			// Integer division truncates toward zero, so -1/4 gives 0 and the minus sign would be
			// lost; it is prefixed when the quotient is 0 and the operand signs differ. Tracing
			// -1/4: res is -0, rem1 10 gives digit 2 leaving 2, then 20 gives digit 5, so -0.25.
			res=(value==0 && (numA<0)!=(numB<0) ? "-" : "")+value;	
			rem1=rem1*10;
			value=rem1/numB;
			if(value < 0)
			value=-value;

			rem1=rem1%numB;
			if(rem1 < 0 )
			rem1=-rem1;

			// One digit suffices when it leaves no remainder, as 7/2 gives 3.5; otherwise a second
			// truncated digit follows, as 10/3 gives 3.33.
			if (rem1 == 0)
				{
				res=res+".";
				res=res+value;
				}
			else
			{
			res=res+".";
			res=res+value;
			rem1=rem1*10;
			value=rem1/numB;
			if(value < 0)
			value=-value;

			res=res+value;
			}
   		}
	}catch (Exception e)
	{
		res="e";
  	}

	int len= res.length();
	// ANY is used here because NUMERIC rejects the letter e and the decimal point.
	if(res.equals("e"))
	{
		c_out= new TextBox("Result:",res,10,TextField.ANY);
		c_out.addCommand(exitcommand);
		c_out.addCommand(clearcommand);
		c_out.setCommandListener(this);
		display.setCurrent(c_out);
	}else
	{
		if(len > 10)
		{
    			if(rem==0)
    			{
			c_out= new TextBox("Result:",res,100,TextField.NUMERIC);
			c_out.addCommand(exitcommand);
			c_out.addCommand(clearcommand);
			c_out.setCommandListener(this);
			display.setCurrent(c_out);
    			}

    			if(rem!=0)
    			{
    			c_out= new TextBox("Result:",res,100,TextField.ANY);
    			c_out.addCommand(exitcommand);
    			c_out.addCommand(clearcommand);
    			c_out.setCommandListener(this);
    			display.setCurrent(c_out);
    			}
		} else
		if(len <= 10)
		{
    			if(rem==0)
    			{
    			c_out= new TextBox("Result=",res,10,TextField.NUMERIC);
    			c_out.addCommand(exitcommand);
    			c_out.addCommand(clearcommand);
			c_out.addCommand(addcommand);
			c_out.addCommand(subcommand);
			c_out.addCommand(mulcommand);
			c_out.addCommand(divcommand);
    			c_out.setCommandListener(this);
    			display.setCurrent(c_out);
    			}

    			// A fractional result offers only Exit and Clear, since its decimal point would
    			// make Long.parseLong throw in a chained step.
    			if(rem!=0)
    			{
    			c_out= new TextBox("Result:",res,100,TextField.ANY);
    			c_out.addCommand(exitcommand);
    			c_out.addCommand(clearcommand);
    			c_out.setCommandListener(this);
    			display.setCurrent(c_out);
    			}
		}
	}
    }

    // flag 0: first operand comes from the input box, flag 1: from the last result
    void getnum()
    {
        if(flag==0)
        {
                strA=a_in.getString();
                strB=b_in.getString();
                // An empty box or a lone minus sign would make Long.parseLong throw, so either
                // counts as 0.
                if(strA.equals("") || strA.equals("-"))
                	strA="0";
                if(strB.equals("") || strB.equals("-"))
                	strB="0";
        }else
        if(flag==1)
        {
                // The result box is editable, so the first operand is whatever the user left in
                // it.
                strA=c_out.getString();
                strB=b_in.getString();
                if(strA.equals("") || strA.equals("-"))
                	strA="0";
                if(strB.equals("") || strB.equals("-"))
                	strB="0";
        }
    }

    public void input_a() 
    {
    flag=0;
       // A new box replaces the old one, so Clear discards the first operand.
       a_in = new TextBox("Enter Number:", "", 10, TextField.NUMERIC);
    	a_in.addCommand(addcommand);
    	a_in.addCommand(clearcommand);
    	a_in.addCommand(subcommand);
    	a_in.addCommand(mulcommand);
    	a_in.addCommand(divcommand);
    	a_in.addCommand(exitcommand);
    	a_in.setCommandListener(this);
    	display.setCurrent(a_in);    		
    }

    public void input_b() 
    {
       // Only Result(=), clear and Exit are offered, so the operator is always chosen before this
       // box appears.
       b_in = new TextBox("Enter Number:", "", 10, TextField.NUMERIC);
    	b_in.addCommand(clearbcommand);
    	b_in.addCommand(submitcommand);
    	b_in.addCommand(exitcommand);
    	b_in.setCommandListener(this);
    	display.setCurrent(b_in);    		
    }
        
    private Image logoCreation()
    {
    	Image logo = null;
    try 
    {
        logo = Image.createImage("/icons/calc.png"); 
    } catch (IOException ioE) 
    {
        // a missing icon leaves the entry without an image
    }
     return logo;
     }
    
    void mainMenu()
    {
        display.setCurrent(menu);
    }

    public void mul()
    {
	flag=1;
	numA=Long.parseLong(strA);
	numB=Long.parseLong(strB);

	value=numA*numB;
	res=String.valueOf(value);
	// A product past the long range is put together from numA times the two five-digit halves of numB.
	if(numA!=0 && value/numA!=numB)
	{
		// hi is a times the top five digits of |numB|, and lo is a times the low five plus the low
		// five digits of hi shifted up, so the product equals hi/100000 times 10^10 plus lo. The
		// input boxes allow ten characters, so both stay within long.
		long a=Math.abs(numA),hi=a*(Math.abs(numB)/100000),lo=a*(Math.abs(numB)%100000)+hi%100000*100000;
		// The upper part takes lo's carry, and adding 10^10 before substring(1) pads the low part
		// to ten digits. For 9999999999 squared, hi is 999989999900001 and lo is 999990000000001,
		// giving 9999999998 then 0000000001.
		res=((numA<0)!=(numB<0) ? "-" : "")+(hi/100000+lo/10000000000L)+String.valueOf(10000000000L+lo%10000000000L).substring(1);
	}
	int len=res.length();
	if(len > 10)
	{
    		c_out= new TextBox("Result:",res,100,TextField.NUMERIC);
    		c_out.addCommand(exitcommand);
    		c_out.addCommand(clearcommand);
    		c_out.setCommandListener(this);
    		display.setCurrent(c_out);
	} else 
	{
    		c_out= new TextBox("Result=",res,10,TextField.NUMERIC);
    		c_out.addCommand(exitcommand);
    		c_out.addCommand(clearcommand);
    		c_out.addCommand(addcommand);
	        c_out.addCommand(subcommand);
    		c_out.addCommand(mulcommand);
    		c_out.addCommand(divcommand);
		c_out.setCommandListener(this);
	        display.setCurrent(c_out);
    	}
    }

    public void pauseApp() 
    {
        // startApp fetches the display again on resume.
        display = null; 
    }
  
  

    public void startApp() throws MIDletStateChangeException 
    {
        display = Display.getDisplay(this);
        // On resume the existing menu is kept rather than built and shown again.
        if(menu!=null)
        	return;
        menu = new List ("Calculator",Choice.IMPLICIT);
        menu.append("Calculator", logoCreation());
        menu.addCommand(exitcommand);
        menu.setCommandListener(this);
        mainMenu();
    }


    public void sub()
    {
    	  flag=1;
	  numA=Long.parseLong(strA);
          numB=Long.parseLong(strB);
          
          value=numA-numB;
          res=String.valueOf(value);
          int len=res.length();
          
          // Same screen choice as add: a long result gets a wide box with no operator commands.
          if(len > 10)
          {
    		c_out = new TextBox("Result:", res, 100, TextField.NUMERIC);
    		c_out.addCommand(exitcommand);
    		c_out.addCommand(clearcommand);
    		c_out.setCommandListener(this);
    		display.setCurrent(c_out);
	  }
          else 
    	  {
    		c_out = new TextBox("Result=", res, 10, TextField.NUMERIC);
    		c_out.addCommand(exitcommand);
    		c_out.addCommand(clearcommand);
    		c_out.addCommand(addcommand);
    		c_out.addCommand(subcommand);
    		c_out.addCommand(mulcommand);
    		c_out.addCommand(divcommand);
    		c_out.setCommandListener(this);
    		display.setCurrent(c_out);
    	  }
    }
  
}// end of class
