/*
 * Keeps square regions (borders) and per-player state in static lists, and uses them to confine
 * and restrict players. Borders and a list of protected block positions are read from and written
 * to plain text files, one value per line. On each movement check the code finds the border around
 * the player that takes precedence: the one with the lowest priority number, with a built-in
 * default added at the first login. For players in borderPpl, that border's permissions are cached
 * in their plInfo and used by the block hooks, and leaving a border that forbids travel sends them
 * back. Admin commands create, edit and save borders and set the check interval.
 */
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

public class VoxelBorderListener extends PluginListener{
    /**
     * All lists are static, so every listener instance shares them, and entries are found by a
     * linear scan.
     */
    static ArrayList<vBorder> borders = new ArrayList<vBorder>();
    static ArrayList<String> borderPpl = new ArrayList<String>();
    /**
     * Entries are created in onLogin and read by onPlayerMove without a null check, so one must
     * exist for each player who moves.
     */
    static ArrayList<plInfo> playerInfo = new ArrayList<plInfo>();
    static ArrayList<Block> blockList = new ArrayList<Block>();
    /**
     * Acts as a one-shot flag: it is 1 until the first login adds the default border, then 0.
     */
    static int addDefault = 1;
    /**
     * Number of move events between border checks; see onPlayerMove.
     */
    static int interval = 1;
    
    /**
     * Rebuilds blockList from vBlocks.txt, which holds three lines (x, y, z) per block. Any read
     * or parse failure, including a missing file or a trailing partial record, returns false and
     * keeps the blocks added before the failure.
     */
    public boolean blockReader(){
    	Scanner snr = null;
    	try{
    		blockList.clear();
    		File f = new File("vBlocks.txt");
    		snr = new Scanner(f);
    		while(snr.hasNext()){
    			Block bl = new Block();
    			bl.setX(Integer.parseInt(snr.nextLine()));
    			bl.setY(Integer.parseInt(snr.nextLine()));
    			bl.setZ(Integer.parseInt(snr.nextLine()));
    			blockList.add(bl);
    		}
    		return true;
    	}catch(Exception e){
    		System.out.println("Derp");
    		return false;
    	}finally{
    		if(snr != null){snr.close();}
    	}
    }
    
    /**
     * Overwrites vBlocks.txt with blockList in the same three-line layout that blockReader reads.
     * The result is false in every case, and the caller here ignores it.
     */
    public boolean blockWriter(){
    	try{
    		PrintWriter pw = new PrintWriter(new File("vBlocks.txt"));
    		for(Block b : blockList){
    			pw.println(b.getX());
    			pw.println(b.getY());
    			pw.println(b.getZ());
    		}
    		pw.close();
    	}catch(Exception e){
    		System.out.println("Derp derp");
    	}
    	return false;
    }
    
    /**
     * Appends borders from vBorders.txt without clearing the list first. Each record is eleven
     * lines: name, size, center x, y and z, enter text, leave text, priority, then the destroy,
     * place and travel flags in that order. A failure returns false and keeps the records read
     * before it.
     */
    public boolean newReader(){
    	Scanner snr = null;
    	try{
    		File f = new File("vBorders.txt");
    		snr = new Scanner(f);
    		while(snr.hasNext()){
    			vBorder b = new vBorder();
    			b.name = snr.nextLine();
    			b.size = Integer.parseInt(snr.nextLine());
    			Location loc = new Location();
    			loc.x = Double.parseDouble(snr.nextLine());
    			loc.y = Double.parseDouble(snr.nextLine());
    			loc.z = Double.parseDouble(snr.nextLine());
    			b.center = loc;
    			b.enter = snr.nextLine();
    			b.leave = snr.nextLine();
    			b.priority = Integer.parseInt(snr.nextLine());
    			// Boolean.parseBoolean gives false for any text other than true in any case, so a
    			// garbled flag reads as false instead of throwing.
    			boolean destroy = Boolean.parseBoolean(snr.nextLine());
    			boolean place = Boolean.parseBoolean(snr.nextLine());
    			boolean travel = Boolean.parseBoolean(snr.nextLine());
    			b.set(destroy, place, travel);
    			borders.add(b);
    		}
    		return true;
    		
    	}catch(Exception e){
    		System.out.println("IT'S FUCKED.");
    		return false;
    	}finally{
    		if(snr != null){snr.close();}
    	}
    }
    
    /**
     * Writes every border in the record layout that newReader expects, except the default border;
     * onLogin adds that one in memory on the first login.
     */
    public boolean newWriter(){
    	try{
    		PrintWriter pw = new PrintWriter(new File("vBorders.txt"));
    		for(vBorder b : borders){
    			if(b.name.equalsIgnoreCase("default")){continue;}
    			pw.println(b.name);
    			pw.println(b.size);
    			pw.println(b.center.x);
    			pw.println(b.center.y);
    			pw.println(b.center.z);
    			pw.println(b.enter);
    			pw.println(b.leave);
    			pw.println(b.priority);
    			pw.println(b.perms.destroyBlock);
    			pw.println(b.perms.placeBlock);
    			pw.println(b.perms.travelOutside);
    		}
    		pw.close();
    		return true;
    		
    	}catch(Exception e){
    		System.out.println("IT'S FUCKED.");
    		return false;
    	} 	
    }
    
	/**
	 * Permissions a border grants; all three start false.
	 */
	public static class bPermisions{
		public boolean travelOutside = false;
		public boolean placeBlock = false;
		public boolean destroyBlock = false;
	}
	
	public static class vBorder{
		public String name = "derp";
		public int size;
		public Location center;
		public String enter;
		public String leave;
		public int priority;
		public bPermisions perms = new bPermisions();
		/**
		 * Replaces perms with a new object instead of changing the old one, so a plInfo that
		 * cached the old perms keeps the old values until setPlayerPermision or onLogin reads them
		 * again.
		 */
		public void set(boolean destroy , boolean place , boolean travel){
				bPermisions newPerms = new bPermisions();
				newPerms.destroyBlock = destroy;
				newPerms.placeBlock = place;
				newPerms.travelOutside = travel;
				perms = newPerms;			
		}
	}
	
	/**
	 * Per-player state: check counts moves since the last border check, pRes caches the
	 * permissions in force, and lastLoc and lastBorder record where the player was last accepted.
	 */
	public class plInfo{
		private String pName;
		private int check = 0;
		private bPermisions pRes;
		private Location lastLoc;
		private vBorder lastBorder;
	}
	
	
	
	//Methods
	public plInfo plInfo(String name){
		// Exact, case-sensitive name match; returns null when the player has no entry.
		for(plInfo pi : playerInfo){
			if(pi.pName.equals(name)){return pi;}
		}
		return null;
	}
	
	public boolean isPlInfo(String name){
		for(plInfo p : playerInfo){
			if(p.pName.equals(name)){return true;}
		}
		return false;
	}
	
	public vBorder getBorder(String name){
		for(vBorder b : borders){
			// Names compare ignoring case, so /vBorder cannot create two borders whose names
			// differ only in case; the first match wins.
			if(b.name.equalsIgnoreCase(name)){
				return b;
				
			}
		}
		return null;
	}
	
	public boolean isBorder(String name){
		for(vBorder s : borders){
			if(s.name.equalsIgnoreCase(name)){return true;}
		}
		return false;
	}
	
	public boolean isBordered(String pName){
		for(String p : borderPpl){
			if(p.equals(pName)){return true;}
		}
		return false;		
	}
	
	/**
	 * Tests a square in the x-z plane with strict bounds and ignores y. For center x=100 and size
	 * 10 the x range is 90 < x < 110, so a player exactly on the edge is outside, and a border of
	 * size 0 contains no one. The default border contains every location.
	 */
	public boolean isInBorder(Location pLoc , vBorder bord){
		if(bord.name.equalsIgnoreCase("default")){return true;}
		if(((pLoc.x > (bord.center.x - bord.size)) && (pLoc.x < (bord.center.x + bord.size)))){
			if(((pLoc.z > (bord.center.z - bord.size)) && (pLoc.z < (bord.center.z + bord.size)))){
				return true;
			}
			else{return false;}
		}
		return false;
	}
	
	/**
	 * Picks the containing border with the smallest priority number, starting from the default
	 * (priority 999). Because the comparison is strict, ties keep the earlier border, and a border
	 * at 999 or higher never wins. Example: a player inside borders with priorities 5 and 10 gets
	 * the one with 5. The default must already exist, which onLogin ensures.
	 */
	public vBorder getHPB(Player player){
		vBorder hpb = getBorder("default");
		for(vBorder b : borders){
			if(isInBorder(new Location(player.getX() , player.getY() , player.getZ()) , b) && b.priority < hpb.priority){
				hpb = b;
			}
		}
		return hpb;
	}
	
	public void removeBordered(String pName){
		for(String p : borderPpl){
			if(p.equals(pName)){
				// Returns right after removing the first match, so the loop never goes on once the
				// list has changed.
				borderPpl.remove(p);
				System.out.println("Derp derp1");
				return;
				}
		}
	}
	
	public void removeInfo(String plName){
		for(plInfo p : playerInfo){
			if(p.pName.contentEquals(plName)){
				playerInfo.remove(p);
				System.out.println("Derp derp1");
				return;
			}
		}
	}
	
	/**
	 * Compares the current best border with the one stored for the player. On a change, if the old
	 * border forbids travel and has a smaller priority number than the new one, the player is sent
	 * back to lastLoc; otherwise the new border and its permissions are taken on. Example: leaving
	 * a priority-5 no-travel border for the default (999) sends the player back, while entering a
	 * priority-5 border from the default is allowed.
	 */
	public void setPlayerPermision(Player player){
		plInfo p = plInfo(player.getName());
		vBorder b = getHPB(player);
		
		if(!b.name.equalsIgnoreCase(p.lastBorder.name)){
			if(p.lastBorder.perms.travelOutside == false && p.lastBorder.priority < b.priority){
				player.sendMessage("Do not go outside the border.");
				player.teleportTo(p.lastLoc);
			}
			else{
				p.pRes = b.perms;
				p.lastBorder = b;
				p.lastLoc = player.getLocation();
			}
		}
		else{
			// Staying in the same border only refreshes the return point.
			p.lastLoc = player.getLocation();
		}
		
	}
	
	/**
	 * Adds each online whitelisted player to borderPpl once, skipping names already present.
	 */
	public void borderPplInit(){
		for(Player p : etc.getServer().getPlayerList()){
			if(etc.getDataSource().isUserOnWhitelist(p.getName())){
				if(!isBordered(p.getName())){
					borderPpl.add(p.getName());
				}
			}
		}
	}
	
	
	public void onLogin(Player player){
		// The default border is added on the first login only, with travel allowed and block
		// changes denied.
		if(addDefault == 1){
			vBorder defaultB = new vBorder();
			defaultB.name = "default";
			defaultB.set(false, false, true);
			defaultB.priority = 999;
			borders.add(defaultB);
			addDefault = 0;
		}
		
		// Non-whitelisted players are added to borderPpl and get their starting border, location
		// and permissions; if only the default border surrounds them, they are sent to spawn.
		if(!etc.getDataSource().isUserOnWhitelist(player.getName())){
			borderPpl.add(player.getName());
			plInfo pinf = new plInfo();
			pinf.pName = player.getName();
			playerInfo.add(pinf);
			plInfo p = plInfo(player.getName());
			vBorder b = getHPB(player);
			if(b.name.equalsIgnoreCase("default")){
				player.teleportTo(etc.getServer().getSpawnLocation());
			}
			p.lastBorder = b;
			p.lastLoc = player.getLocation();
			p.pRes = b.perms;			
			}
		else{
			// Other players get an entry holding only their name and location, with no border or
			// permissions.
			if(getHPB(player).name.equalsIgnoreCase("default")){
				player.teleportTo(etc.getServer().getSpawnLocation());
			}
			plInfo pinf = new plInfo();
			pinf.pName = player.getName();
			pinf.lastLoc = player.getLocation();
			playerInfo.add(pinf);
		}
	}

	public boolean isLogged(String name){
		for(Player p : etc.getServer().getPlayerList()){
			if(p.getName().equals(name)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Does not use the player argument. It removes the first plInfo whose name is no longer
	 * online, clears that name from both lists and stops there.
	 */
	public void onDisconnect(Player player){
		for(plInfo pla : playerInfo){
			if(!isLogged(pla.pName)){
				removeBordered(pla.pName);
				removeInfo(pla.pName);
				break;
			}
		}
	}
	
	/**
	 * Counts moves per player and runs the border check once check reaches interval, then resets
	 * the count. With interval 1 every move is checked, with 7 every seventh move, and with 0 or
	 * below every move.
	 */
	public void onPlayerMove(Player player, Location from, Location to) {
		plInfo pla = plInfo(player.getName());
		pla.check ++;
		if(pla.check >= interval){
			pla.check = 0;
			if(isBordered(player.getName())){
				setPlayerPermision(player);
			}
			else{
				// Players outside borderPpl are sent to spawn only when no border other than the
				// default surrounds them.
				if(getHPB(player).name.equalsIgnoreCase("default")){
					player.sendMessage("Do not go outside the border.");
					player.teleportTo(etc.getServer().getSpawnLocation());
				}
				else{
					pla.lastLoc = player.getLocation();
				}
			}
		}

	}
	
	/**
	 * Matches x, y and z exactly against the stored positions; isOnBListB does the same test for a
	 * Block.
	 */
	public boolean isOnBList(ComplexBlock bloc){
		for(Block b : blockList){
			if(bloc.getX() == b.getX() && bloc.getZ() == b.getZ() && bloc.getY() == b.getY()){
				return true;
			}
		}
		return false;
	}
	
	public boolean isOnBListB(Block bloc){
		for(Block b : blockList){
			if(bloc.getX() == b.getX() && bloc.getZ() == b.getZ() && bloc.getY() == b.getY()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true only when the acting player is in borderPpl and the cached permission denies
	 * placing, and tells them so; all other players get false.
	 */
	public boolean onBlockCreate(Player player, Block blockPlaced,Block blockClicked, int itemInHand){
		if(isBordered(player.getName())){
			plInfo pl = plInfo(player.getName());
			if(pl.pRes.placeBlock == false){
				player.sendMessage("You are not allowed to build here");
			}
			return !pl.pRes.placeBlock;
		}
		return false;
	}
	
	public boolean onBlockDestroy(Player player, Block block){
		// An admin holding item 297 who breaks an unlisted block of type 54 records its position,
		// saves the list and gets false at once, skipping the border check.
		if(player.getItemInHand() == 297 && player.isAdmin() && block.getType() == 54){
			if(!isOnBListB(block)){
				blockList.add(block);
				blockWriter();
				return false;
			}
		}
		if(isBordered(player.getName())){
			plInfo pl = plInfo(player.getName());
			if(pl.pRes.destroyBlock == false){
				player.sendMessage("You are not allowed to build here");
			}
			return !pl.pRes.destroyBlock;
		}
		return false;
	}
	
	/**
	 * Listed blocks return true for non-admins. Otherwise players in borderPpl get the inverse of
	 * their place permission, the same rule as onBlockCreate.
	 */
	public boolean onComplexBlockChange(Player player, ComplexBlock block){
		if(isOnBList(block)){
			if(!player.isAdmin()){
				return true;
			}
		}
		if(isBordered(player.getName())){
			plInfo pl = plInfo(player.getName());
			return !pl.pRes.placeBlock;
		}
		return false;
	}
	
	
	public boolean onSendComplexBlock(Player player, ComplexBlock block){
		// Both branches return false, so the listed-block test does not change the result.
		if(isOnBList(block)){
			return false;
		}
		else{return false;}
	}
	
	/**
	 * Each admin command returns true once it matches, even when it fails; non-admins and other
	 * commands fall through to false.
	 */
	public boolean onCommand(Player player, String[] split){
		if (split[0].equalsIgnoreCase("/reloadChest") && player.isAdmin()){
			blockReader();
			return true;
		}
		
		if(split[0].equalsIgnoreCase("/bsave") && player.isAdmin()){
			try{
				if(!newWriter()){player.sendMessage("failed to write"); return true;}
				player.sendMessage("Borders saved to file.");
				return true;
			}catch(Exception e){
				player.sendMessage("failed to write");
				return true;
			}
		}
		if(split[0].equalsIgnoreCase("/setInterval") && player.isAdmin()){
			try{
				int newInterval = Integer.parseInt(split[1]);
				interval = newInterval;
				player.sendMessage("Interval set to " + newInterval);
				return true;
			}catch(Exception e){
				// A missing or non-numeric argument sets the interval to 7 without telling the
				// player.
				interval = 7;
				return true;
				}
		}
        if(split[0].equalsIgnoreCase("/vBorder") && player.isAdmin()) {
        	try{
				String bName = split[1];
				// The new border is centered on the admin's current position.
				Location pLoc = player.getLocation();
				if(!isBorder(bName)){
					vBorder border = new vBorder();
					border.name = bName;
					// Size, priority and permissions keep their defaults until /vSet; with size 0 no
					// player is inside it.
					border.center = pLoc;
					borders.add(border);
					player.sendMessage("Border " + border.name + " created. user /vSet to set data.");
					return true;
				}
				else{
					player.sendMessage("Border with that name already exists");
					player.sendMessage("Use /vSet <name>");
					return true;
				}
        	}catch(Exception e){
        		player.sendMessage("Something went wrong.");
        		return true;
        	}
        	
        }
        
        if(split[0].equalsIgnoreCase("/vSet") && player.isAdmin()) {
        	try{
        		String bName = split[1];
        		if(isBorder(bName)){
        			// Missing arguments or a non-integer size or priority throw into the catch,
        			// which prints the usage. The border stays unchanged, because every parse runs
        			// before the first assignment.
        			int size = Integer.parseInt(split[2]);
        			int pri = Integer.parseInt(split[3]);
        			boolean des = Boolean.parseBoolean(split[4]);
        			boolean plac = Boolean.parseBoolean(split[5]);
        			boolean leave = Boolean.parseBoolean(split[6]);
        			vBorder bor = getBorder(bName);
        			bor.size = size;
        			bor.priority = pri;
        			bor.set(des, plac, leave);
        			player.sendMessage("Border " + bName + " edited.");
        			player.sendMessage("Size set to: " + size);
        			player.sendMessage("Priority set to: " + pri);
        			player.sendMessage("Players will" + (des ? " be" : " not be") + " able to destroy blocks in this border.");
        			player.sendMessage("Players will" + (plac ? " be" : " not be") + " able to create blocks in this border.");
        			player.sendMessage("Players will" + (leave ? " be" : " not be") + " able to leave this border.");
        			return true;
        		}
        		else{player.sendMessage("Noneexistant border."); return true;}
        		
        	}catch(Exception e){
        		player.sendMessage("Something went wrong.");
        		player.sendMessage("/vSet <name> <size> <priority> (destroy) (place) (leave) (Use: true, false)");
        		return true;
        	}
        }
        return false;
	}
	
	
}
