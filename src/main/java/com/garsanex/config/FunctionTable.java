/*
 * Reads and writes a configuration table of five sections in a fixed order: function groups with
 * their arguments, metrics, settings, options and functions. Each section is an int count followed
 * by that many records of modified-UTF strings. toBytes writes exactly the layout readFrom reads,
 * so its output can be read back. readFrom fills the five public arrays section by section and
 * reports failure only through a printed stack trace.
 */
package com.garsanex.config;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class FunctionTable {

	public FunctionGroup[] functionGroups;//功能参数扩展的定义信息
	public Metric[] metrics;//技术指标的定义信息
	public Setting[] settings;//设置项的定义信息
	public Option[] options;//选择项的定义信息
	public Function[] functions;//功能项的定义信息

	/**
	 * Always returns null. If a read fails, the sections already finished hold their new arrays
	 * and the rest keep whatever they held before; a count of 0 gives an empty array, not null.
	 */
	public final DataInputStream readFrom(DataInputStream dis) {
		try {
			
			int paramsCount = readCount(dis);//功能参数扩展的定义信息
			ArrayList<FunctionGroup> groupList = new ArrayList<FunctionGroup>();
			for (int i = 0; i < paramsCount; i++) {
				FunctionGroup group = new FunctionGroup();
				// Each group is an id, a title and an argument count, then a name, label and hint
				// for each argument.
				group.id = dis.readUTF();
				
				group.title = dis.readUTF();
				int argsCount = readCount(dis);
				ArrayList<FunctionArg> argList = new ArrayList<FunctionArg>();
				for (int j = 0; j < argsCount; j++) {
					FunctionArg arg = new FunctionArg();
					arg.name = dis.readUTF();
					
					arg.label = dis.readUTF();
					
					arg.hint = dis.readUTF();
					argList.add(arg);
				}
				group.args = argList.toArray(new FunctionArg[argList.size()]);
				groupList.add(group);
			}
			functionGroups = groupList.toArray(new FunctionGroup[groupList.size()]);
			// 技术指标的定义信息
			int metricsCount = readCount(dis);
			ArrayList<Metric> metricList = new ArrayList<Metric>();
			for (int i = 0; i < metricsCount; i++) {
				// Each metric is six strings in the order id, name, code, unit, minimum, maximum;
				// toBytes must keep this order.
				Metric metric = new Metric();
				metric.id = dis.readUTF();//索引项的唯一标识
				metric.name = dis.readUTF();//索引项的名称
				metric.code = dis.readUTF();//索引项的代码
				metric.unit = dis.readUTF();//索引度量单位
				metric.minValue = dis.readUTF();//索引取值的最小值
				metric.maxValue = dis.readUTF();//索引取值的最大值
				metricList.add(metric);
			}
			metrics = metricList.toArray(new Metric[metricList.size()]);
			// 设置项的定义信息
			int settingsCount = readCount(dis);
			ArrayList<Setting> settingList = new ArrayList<Setting>();
			for (int i = 0; i < settingsCount; i++) {
				Setting setting = new Setting();
				setting.key = dis.readUTF();
				setting.value = dis.readUTF();
				settingList.add(setting);
			}
			settings = settingList.toArray(new Setting[settingList.size()]);

			// 选择项的定义信息
			int optionsCount = readCount(dis);
			ArrayList<Option> optionList = new ArrayList<Option>();
			for (int i = 0; i < optionsCount; i++) {
				Option option = new Option();
				option.key = dis.readUTF();
				option.text = dis.readUTF();
				optionList.add(option);
			}
			options = optionList.toArray(new Option[optionList.size()]);

			// 功能项的定义信息
			int functionsCount = readCount(dis);
			ArrayList<Function> functionList = new ArrayList<Function>();
			for (int i = 0; i < functionsCount; i++) {
				Function function = new Function();
				function.functionId = dis.readUTF();
				// Each function id is written to the Android log at error level as it is read.
				Log.e("functionRight[iiiiiii].strFunctionID", function.functionId);
				function.description = dis.readUTF();
				functionList.add(function);
				
			}
			functions = functionList.toArray(new Function[functionList.size()]);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A negative count ends the whole read through an IOException instead of being treated as an
	 * empty section, leaving the later sections unread.
	 */
	private static int readCount(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		if (count < 0) {
			throw new IOException("invalid count: " + count);
		}
		return count;
	}

	public final byte[] toBytes() {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);


			// A null array is written as count 0, so it reads back as an empty array.
			int paramsCount = functionGroups != null ? functionGroups.length : 0;
			dos.writeInt(paramsCount);
			for (int i = 0; i < paramsCount; i++) {
				dos.writeUTF(functionGroups[i].id);
				dos.writeUTF(functionGroups[i].title);
				int argsCount = functionGroups[i].args != null ? functionGroups[i].args.length : 0;
				dos.writeInt(argsCount);
				for (int j = 0; j < argsCount; j++) {
					dos.writeUTF(functionGroups[i].args[j].name);
					dos.writeUTF(functionGroups[i].args[j].label);
					dos.writeUTF(functionGroups[i].args[j].hint);
				}
			}

			// 技术指标的定义信息
			int metricsCount = metrics != null ? metrics.length : 0;
			dos.writeInt(metricsCount);
			for (int i = 0; i < metricsCount; i++) {
				dos.writeUTF(metrics[i].id);//索引项的唯一标识
				dos.writeUTF(metrics[i].name);//索引项的名称
				dos.writeUTF(metrics[i].code);//索引项的代码
				dos.writeUTF(metrics[i].unit);//索引度量单位
				dos.writeUTF(metrics[i].minValue);//索引取值的最小值
				dos.writeUTF(metrics[i].maxValue);//索引取值的最大值
			}

			// 设置项的定义信息
			int settingsCount = settings != null ? settings.length : 0;
			dos.writeInt(settingsCount);
			for (int i = 0; i < settingsCount; i++) {
				dos.writeUTF(settings[i].key);
				dos.writeUTF(settings[i].value);
			}

			// 选择项的定义信息
			int optionsCount = options != null ? options.length : 0;
			dos.writeInt(optionsCount);
			for (int i = 0; i < optionsCount; i++) {
				dos.writeUTF(options[i].key);
				dos.writeUTF(options[i].text);
			}

			// 功能项的定义信息
			int functionsCount = functions != null ? functions.length : 0;
			dos.writeInt(functionsCount);
			for (int i = 0; i < functionsCount; i++) {
				dos.writeUTF(functions[i].functionId);
				dos.writeUTF(functions[i].description);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baos.toByteArray();

	}

}
