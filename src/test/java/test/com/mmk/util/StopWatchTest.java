package test.com.mmk.util;

import com.pellalix.util.StopWatch;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class StopWatchTest
{
	/**
	 * In milliseconds, as passed to Thread.sleep.
	 */
	private static final int SLEEP_TIME = 1000;
	private static final int NUMBER_OF_LAPS = 2;
	
	StopWatch stopWatch1 = null;
	StopWatch stopWatch2 = null;
	
	@Before
	public void setUp()
	{
		stopWatch1 = new StopWatch(false);
		stopWatch2 = new StopWatch(false);
	}

	@Test
	public void testToStringWithShortDisplay()
	{
		// Seven laps sleep 1+2+...+7 seconds, 28 s in total. The number of laps is large enough
		// that toString(true) puts "..." in the third slot of the list.
		spinLaps(7);
		String toStringAll=stopWatch1.toString(true);
		
		String mergePiecesOfString="StopWatch";
		//-------------------------------------
		//Get ID for toStringAll from StopWatch 
		//-------------------------------------
		String stopWatchID=toStringAll.substring(9, toStringAll.indexOf("["));
		Assert.assertTrue(StringUtils.isNumeric(stopWatchID));
		mergePiecesOfString+=stopWatchID;//add stopWatchID
		
		//-------------------------------------------
		//Get laps string from StopWatch                    
		//-------------------------------------------
		/* format0 -> laps(3, 2, 4 */
		String lapsString=toStringAll.substring(toStringAll.indexOf("(")+1, toStringAll.indexOf(")"));
		
		mergePiecesOfString+="[laps(";//add mergePiecesOfString
		
		//format1 ->[3, 2, 4
	    String[] lapsInt=lapsString.split(Pattern.quote(", "));
	    
		//Check if lap is not number then return false
		//Else add that number into merged text
	    for(int i=0;i<lapsInt.length;i++)
		{
			if(i==2)//if we reached 3 lap replace number with merged text "..."
			{
				Assert.assertEquals("...", lapsInt[i]);
				mergePiecesOfString+="..., ";
			}
			else
			{
				Assert.assertTrue(StringUtils.isNumeric(lapsInt[i]));
				mergePiecesOfString+=lapsInt[i];
				if(i+1<lapsInt.length)//if is not last element add ", "
				{
					mergePiecesOfString+=", ";
				}
			}
		}
		//--------------------------------------
		//Get SumTime in nanoseconds and str1 
		//Last element(in wanted format) from StopWatch                
		//--------------------------------------
		//Add ")" and ", " since they are part of mergePiecesOfString
		mergePiecesOfString+="), ";
		
		//Get all statistics string element 
		String[] allStatisticsArray =toStringAll.substring(toStringAll.indexOf(")")+3, toStringAll.indexOf("]")).split(Pattern.quote(", "));
		//and get all statistics string separated with regular ","
		String allStatisticsString =toStringAll.substring(toStringAll.indexOf(")")+3, toStringAll.indexOf("]"));		
		
		//for all statistics 
		for(int i=0; i<allStatisticsArray.length;i++)
		{
			String intPart=allStatisticsArray[i].substring(allStatisticsArray[i].indexOf("=")+1);
			//Check if that number match to RegEx which allow number digits
			Assert.assertTrue( intPart.matches( "^[\\d.,]+$" ) );
		}
		
		mergePiecesOfString+=allStatisticsString+"]";
		
		// Rebuilding the whole string piece by piece means any extra or missing separator makes
		// the test fail.
		Assert.assertEquals(toStringAll, mergePiecesOfString);
	}
	
	@Test
	public void testToString()
	{
		spinLaps(2);
		
		String toStringAll=stopWatch1.toString();
		
		// check for laps
		int [] laps=null;
		// If laps() throws, the watch must print as StopWatch<id>[] with nothing inside the
		// brackets.
		try{
			laps=stopWatch1.laps();
		}catch(Exception e)
		{
			System.out.println("We dont have laps! Continue testing without laps..");	
			
			//-------------------------------------
			//Get ID for toStringAll from StopWatch 
			//-------------------------------------
			/* format0 -> StopWatch1332360978ms[], */
			String idString=toStringAll.substring(9, toStringAll.indexOf("["));
			Assert.assertTrue(StringUtils.isNumeric(idString));
			
			//-------------------------------------------
			//Get laps string from StopWatch                    
			//-------------------------------------------
			/* format1 -> []*/
			String emptyArrayString=toStringAll.substring(toStringAll.indexOf("["), toStringAll.indexOf("]")+1);
			Assert.assertEquals("[]", emptyArrayString);
			
			String mergePiecesOfString="StopWatch"+idString+emptyArrayString;
			
			Assert.assertEquals(toStringAll, mergePiecesOfString);
			
		}
		
		if(laps!=null)
		{
			String mergePiecesOfString="StopWatch";
			
			//-------------------------------------
			//Get ID for toStringAll from StopWatch 
			//-------------------------------------
			/* format0 -> StopWatch1332360978ms[], */
			String stopWatchID=toStringAll.substring(9, toStringAll.indexOf("["));
			Assert.assertTrue(StringUtils.isNumeric(stopWatchID));
			mergePiecesOfString+=stopWatchID;//add stopWatchID
			
			//-------------------------------------------
			//Get laps string from StopWatch                    
			//-------------------------------------------
			/* format0 -> laps(1001, 2001 */
			String lapsString=toStringAll.substring(toStringAll.indexOf("(")+1, toStringAll.indexOf(")"));
			
			mergePiecesOfString+="[laps(";//add mergePiecesOfString
			
			//format1 -> [1001, 2001
			String[] lapsInt=lapsString.split(Pattern.quote(", "));
		    
			//Check if lap is not number then return false
			//Else add that number into merged text
			for(int i=0; i<lapsInt.length; i++)
			{
				Assert.assertTrue(StringUtils.isNumeric(lapsInt[i]));
				
				// This appends the value returned by laps(), not the parsed text, so the printed
				// laps must match the recorded values exactly.
				mergePiecesOfString+=laps[i];
				if(i+1<lapsInt.length)
				{
					mergePiecesOfString+=", ";
				}
			}
			//--------------------------------------
			//Get SumTime in nanoseconds and str1 
			//Last element(in wanted format) from StopWatch                
			//--------------------------------------
			//Add ")" and ", " since they are part of mergePiecesOfString
			mergePiecesOfString+="), ";
			
			//Get all statistics string element 
			String[] allStatisticsArray =toStringAll.substring(toStringAll.indexOf(")")+3, toStringAll.indexOf("]")).split(Pattern.quote(", "));
			//and get all statistics string separated with regular ","
			String allStatisticsString =toStringAll.substring(toStringAll.indexOf(")")+3, toStringAll.indexOf("]"));		
			
			//for all statistics 
			for(int i=0; i<allStatisticsArray.length;i++)
			{
				String intPart=allStatisticsArray[i].substring(allStatisticsArray[i].indexOf("=")+1);
				//Check if that number match to RegEx which allow number digits
				Assert.assertTrue( intPart.matches( "^[\\d.,]+$" ) );
			}
			
			mergePiecesOfString+=allStatisticsString+"]";
			
			Assert.assertEquals(toStringAll, mergePiecesOfString);
		}
	}

	@Test
	public void testLapTime()
	{
		stopWatch1.start();
		sleep(SLEEP_TIME);
		// lapTime is compared with the milliseconds slept while the watch is still running.
		Assert.assertTrue(stopWatch1.lapTime()>=SLEEP_TIME);
		stopWatch1.stop();
	}

	@Test
	public void testLaps()
	{
		spinLaps(NUMBER_OF_LAPS);
		try 
		{
			Assert.assertNotNull(stopWatch1.laps());
		}catch(Exception e) 
		{
			Assert.assertTrue("No laps marked", false);
		}
	}

	@Test
	public void testLapsSize()
	{
		spinLaps(NUMBER_OF_LAPS);
		try 
		{
			Assert.assertTrue(stopWatch1.laps().length == NUMBER_OF_LAPS);
		}catch(Exception e) 
		{
			Assert.assertTrue("No laps marked", false);
		}
	}

	@Test
	public void testMinLap()
	{
		spinLaps(NUMBER_OF_LAPS);
		try 
		{
			// With two laps of about 1000 and 2000 ms, the minimum is the first lap and must fall
			// between 1000 and 2000.
			Assert.assertTrue(stopWatch1.minLap() >= SLEEP_TIME && stopWatch1.minLap() <= SLEEP_TIME*2);
		}catch(Exception e)
		{
			Assert.assertTrue("No laps marked", false);	
		}
	}

	@Test
	public void testMaxLap()
	{
		spinLaps(NUMBER_OF_LAPS);
		try 
		{
			// The longest lap is the second one, which slept 2000 ms.
			Assert.assertTrue(stopWatch1.maxLap() >= SLEEP_TIME*NUMBER_OF_LAPS);
		}catch(Exception e)
		{
			Assert.assertTrue("No laps marked", false);	
		}
	}

	@Test
	public void testGetSumLaps()
	{
		spinLaps(NUMBER_OF_LAPS);
		long sumLaps=0;
		for(int i=0; i<NUMBER_OF_LAPS; i++)
		{
			// With two laps this is about 1000 + 2000 = 3000 ms.
			sumLaps+=stopWatch1.laps()[i];
		}
		Assert.assertEquals(stopWatch1.getSumLaps(), sumLaps);
	}

	@Test
	public void testAvgLap()
	{
		spinLaps(NUMBER_OF_LAPS);
		// The divisor 2 equals NUMBER_OF_LAPS and has to change with it. With laps of about 1000
		// and 2000, the average is about 1500.
		Assert.assertEquals(stopWatch1.avgLap(), ((double) stopWatch1.getSumLaps()/2), 0.001d);
	}

	@Test
	public void testStop()
	{
		// After stop, lapTime must read 0 until the watch is started again.
		spinLaps(NUMBER_OF_LAPS);
		//please see in stop method to check what this test should return
		Assert.assertTrue(stopWatch1.lapTime() == 0 );
	}

	@Test
	public void testStart()
	{
		stopWatch1.start();
		sleep(SLEEP_TIME);
		Assert.assertTrue(stopWatch1.lapTime() >= SLEEP_TIME);//already start new count
		stopWatch1.stop();
	}

	/**
	 * stopWatch1 runs through both sleeps (the second one is at i==3) and records one lap of at
	 * least 2000 ms. stopWatch2 records about 1000 ms plus a very short lap, so its average is
	 * about 500 ms.
	 */
	@Test
	public void testMark()
	{
		stopWatch2.start();
		stopWatch1.start();
		sleep(SLEEP_TIME);
		stopWatch2.stop();
				
		int comp=0;
		
		for(int i=1; i<10;i++)
		{
			if(i==3)
			{
				System.out.println("Here we pause again...");
				sleep(SLEEP_TIME);
			}
			for(int j=1; j<i; j++)
			{
				comp=(i*j)/2;
				System.out.println(comp);
			}
		}
		
		System.out.println();
		
		// stopWatch2's second lap covers only the work between these calls, which keeps its
		// average low.
		stopWatch2.start();
		stopWatch1.stop();
		System.out.println(stopWatch1.avgLap());
		stopWatch2.stop();
		
		System.out.println(stopWatch1.toString());
		System.out.println();
		System.out.println(stopWatch2.toString());
		
		Assert.assertTrue(stopWatch1.avgLap()>stopWatch2.avgLap());
	}

	@Test
	public void testGetID()
	{
		// Two watches created one after the other must get different IDs.
		Assert.assertNotEquals(stopWatch2.getID(), stopWatch1.getID());
	}
	
	private void spinLaps(int numberOfLaps)
	{
		for(int lap=1; lap<=numberOfLaps; lap++)
		{
			increaseSleepInWatchFor(lap);
		}
	}
	
	/**
	 * Lap n sleeps n times SLEEP_TIME, so lap 2 sleeps 2000 ms and spinLaps(2) takes about 3 s.
	 */
	private void increaseSleepInWatchFor(int lap)
	{
		stopWatch1.start();
		sleep(SLEEP_TIME*lap);
		stopWatch1.stop();
	}
	
	private static void sleep(int time)
	{
	    try {
	    	Thread.sleep(time);
	    	} catch (InterruptedException e) {
	    		e.printStackTrace();
	    	}
	}
}
