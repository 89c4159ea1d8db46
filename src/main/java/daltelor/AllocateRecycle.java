/*
 * Simulates dynamic partitioned memory from the console. Memory is a list of contiguous blocks,
 * one instance each, kept in address order and together covering addresses 0 to size-1. main reads
 * commands and calls one of three placement routines or the release routine. A placement routine
 * marks a free block busy and splits any leftover into a new free block right after it; release
 * frees a job's block and merges it with free neighbours. Every routine changes the shared list in
 * place and relies on it staying ordered and gap-free.
 */
package daltelor;

import java.util.ArrayList;
import java.util.Scanner;

public class AllocateRecycle {
	/**
	 * 0 marks a free block; placement sets the job's ID and release resets it to 0.
	 */
	int ID;			// 作业ID
	int length;		// 分区大小
	int start;		// 起始地址
	/**
	 * Inclusive, so end = start + length - 1.
	 */
	int end;		// 结束地址
	/**
	 * 0 is free and 1 is allocated; placement only considers blocks with state 0.
	 */
	int state;		// 状态
	
   	/**
     * 构造函数
     */
	public AllocateRecycle(int ID, int length, int start, int end, int state) {
		this.ID = ID;
		this.length = length;
		this.start = start;
		this.end = end;
		this.state = state;
	}
    
    /**
     * 方法名：printResults()
     * 功能：输出分区信息
     */
    public static void printResults(ArrayList<AllocateRecycle> list) {
    	System.out.println("分区号"+"\t"+"分区大小"+"\t"+"起始地址"+"\t"+"结束地址"+"\t"+"状态");
    	for(int i=0;i<list.size();i++){
    		System.out.println(list.get(i).ID+"\t"+
    						   list.get(i).length+"\t"+
    						   list.get(i).start+"\t"+
    						   list.get(i).end+"\t"+
    						   list.get(i).state);
    	}
    }
    
    /**
     * 方法名：first_fit()
     * 功能：为新作业按照first_fit算法分配分区
     */
    public static void first_fit(int workID, int workLength, ArrayList<AllocateRecycle> list) {
    	// i lives outside the loop so the check after it can tell whether a block was taken. The
    	// split grows the list before the break, so i stays below list.size() on success.
    	int i = 0;
    	for (i = 0; i < list.size(); i++) {
    		if (list.get(i).state == 0 && list.get(i).length >= workLength) {
    			list.get(i).state = 1;
    			list.get(i).ID = workID;
    			if (list.get(i).length > workLength) {
    				// The remainder starts right after the job and keeps the old end. For example,
    				// a free block at start 0 with length 100 and a job of 30 gives the job [0,29]
    				// and a free remainder of 70 at [30,99].
    				AllocateRecycle sub = new AllocateRecycle(0, list.get(i).length - workLength, list.get(i).start + workLength, list.get(i).end, 0);
    				// Inserting at i + 1 keeps the list in address order.
    				list.add(i + 1, sub);
    		}
    			// Trimming comes after the split because the split reads the block's old length
    			// and end.
    			list.get(i).length = workLength;
    			list.get(i).end = list.get(i).start + workLength - 1;
    			break;
    	}
    }
    	if(i == list.size())
    		System.out.println("没有足够的空间分配");
	}
    
    /**
     * 方法名：best_fit()
     * 功能：为新作业按照best_fit算法分配分区
     */
    public static void best_fit(int workID, int workLength, ArrayList<AllocateRecycle> list) {
    	int i = 0;
    	// min stays MAX_VALUE only when no free block is large enough, which the check below
    	// relies on.
    	int min = Integer.MAX_VALUE;	// 存放最小的满足条件的可用分区的大小
    	int index = 0;		// 存放index
    	for (i = 0; i < list.size(); i++) {
    		// Strict < keeps the earliest of equally small blocks. With free blocks of 50, 20 and
    		// 20 and a job of 15, the first 20 is chosen.
    		if (list.get(i).state == 0 && list.get(i).length >= workLength && list.get(i).length < min) {
    			min = list.get(i).length;
    			index = i;
        }
    }
    	if(min == Integer.MAX_VALUE)
    		System.out.println("没有足够的空间分配");
    	else {
    		list.get(index).state = 1;
			list.get(index).ID = workID;
			if (list.get(index).length > workLength) {
				AllocateRecycle sub = new AllocateRecycle(0, list.get(index).length - workLength, list.get(index).start + workLength, list.get(index).end, 0);
				list.add(index + 1, sub);
			}
				list.get(index).length = workLength;
				list.get(index).end = list.get(index).start + workLength - 1;
	}
}
    
    /**
     * 方法名：worst_fit()
     * 功能：为新作业按照worst_fit算法分配分区
     */
    public static void worst_fit(int workID, int workLength, ArrayList<AllocateRecycle> list) {
    	int i = 0;
    	// Any fitting block of positive length raises max above 0, so a max of 0 is read as no
    	// fit.
    	int max = 0;		// 存放最大的满足条件的可用分区的大小
    	int index = 0;		// 存放index
    	for (i = 0; i < list.size(); i++) {
    		// Strict > keeps the earliest of equally large blocks.
    		if (list.get(i).state == 0 && list.get(i).length >= workLength && list.get(i).length > max) {
    			max = list.get(i).length;
            	index = i;
    	}
    }
    	if(max == 0)
    		System.out.println("没有足够的空间分配");
    	else {
    		list.get(index).state = 1;
        	list.get(index).ID = workID;
        	if (list.get(index).length > workLength) {
		        	AllocateRecycle sub = new AllocateRecycle(0, list.get(index).length - workLength, list.get(index).start + workLength, list.get(index).end, 0);
		        	list.add(index + 1, sub);
        }
        	list.get(index).length = workLength;
        	list.get(index).end = list.get(index).start + workLength - 1;
    }
}
    
    /**
     * 方法名：free_Partition()
     * 功能：回收作业
     * This function merges the neighbor free areas.
	 */
    public static void free_Partition(int workID, ArrayList<AllocateRecycle> list) {
    	int i = 0;
    	for (i = 0; i < list.size(); i++) {
    		if (list.get(i).ID == workID) {
    			list.get(i).state = 0;
        		list.get(i).ID = 0;
       		// When there is a free block before the block, 
   			// merge the block to this free block.
        		if (i > 0 && list.get(i - 1).state == 0) {
            		list.get(i - 1).length += list.get(i).length;
            		list.get(i - 1).end = list.get(i).end;
            		list.remove(i);
            		i--;
        		}
        	// When there is a free block after the block, 
   			// merge the block to this free block.
        		if (i < list.size() - 1 && list.get(i + 1).state == 0) {
            		list.get(i).length += list.get(i + 1).length;
            		list.get(i).end = list.get(i + 1).end;
            		list.remove(i + 1);
        		}
        		// Only the first block carrying workID is released.
        		break;
    	  }
    }
    	// i equals the size only when the loop finished without a match; after a merge i stays
    	// below it.
    	if(i == list.size())
    		System.out.println("没有找到该分区");
    }
    
    /**
     * 主函数
     * 调用各个函数的地方
     * 程序从main()开始执行
     */
    public static void main(String[] args) {
    	Scanner sc = new Scanner(System.in);
		System.out.println("请输入分区大小：");
		int size = sc.nextInt();						// 从键盘输入分区的总大小
    	ArrayList<AllocateRecycle> list = new ArrayList<AllocateRecycle>();
		// Memory starts as one free block spanning [0, size-1].
		AllocateRecycle sub = new AllocateRecycle(0, size, 0, size-1, 0);
    	list.add(sub);
    	
        System.out.println("*******1：Initialize Total memory space******");  
        System.out.println("*******2：Allocate memory********************");
        System.out.println("*******3：Free memory************************");
        System.out.println("*******4：Display the partitioned table******");
        System.out.println("*******5：Exit*******************************");
       
        
        while(true){
        	 System.out.println("请输入操作：");
        	 int op = sc.nextInt();
        	 switch(op) {
        	 	case 1:
        	 		System.out.println("请输入分区大小：");
					size = sc.nextInt();
					// Discards every block and allocation before rebuilding one free block.
					list.clear();
					sub = new AllocateRecycle(0, size, 0, size-1, 0);
					list.add(sub);
					break;
        	 	case 2:
        	 		System.out.println("请输入作业ID：");
        	 		int workID = sc.nextInt();
        	 		System.out.println("请输入作业大小：");
        	 		int workLength = sc.nextInt();
        	 		System.out.println("请输入分配方式：");
        	 		System.out.println("1：First Fit");
        	 		System.out.println("2：Best Fit");
        	 		System.out.println("3：Worst Fit");
        	 		int op2 = sc.nextInt();
        	 		// A choice other than 1 to 3 allocates nothing.
        	 		switch(op2){
        	 			case 1:
        	 				first_fit(workID, workLength, list);
        	 				break;
        	 			case 2:
        	 				best_fit(workID, workLength, list);
        	 				break;
        	 			case 3:
        	 				worst_fit(workID, workLength, list);
        	 				break;
        	 		}
        	 		break;
        	 	case 3:
       	 			System.out.println("请输入作业ID：");
    	 			workID = sc.nextInt();
    	 			free_Partition(workID, list);
        	 		break;
        	 	case 4:
         			printResults(list);
        	 		break;
        	 	case 5:
        	 		return;
        	 }
        }
    }
}
