/*
 * Maps a judgment answer to an option letter: RIGHT is 'A', ERROR is 'B'.
 */
package cn.com.melnetia.asm.bean;

public enum QuestionJudgeAnswer {

	RIGHT('A'), ERROR('B');

	private char value;

	private QuestionJudgeAnswer(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}

}
